/*
 * Animation-end action for a PanelController run in the show direction. It makes the panel's view
 * VISIBLE and forwards the Animator to the LifecycleScope's onEnd.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowPanelAnimationCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;
    public final PaletteFragment.PanelController panelController;
    public final boolean isShow;

    public ShowPanelAnimationCallback(boolean isShow, PaletteFragment.PanelController panelController, LifecycleScope lifecycleScope) {
        super(1);
        this.isShow = isShow;
        this.panelController = panelController;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        // When isShow is false nothing happens: neither the visibility change nor the onEnd call
        // takes place.
        if (this.isShow) {
            this.panelController.view.setVisibility(View.VISIBLE);
            this.lifecycleScope.onEnd(animator);
        }
        return Unit.INSTANCE;
    }
}
