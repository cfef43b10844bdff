/*
 * Animation-end action for a PanelController. It clears the animating flag, hides the panel's view
 * when the run was not a show, and forwards the Animator to the LifecycleScope's onEnd.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HidePanelAnimationCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;
    public final PaletteFragment.PanelController panelController;
    public final boolean isShow;

    public HidePanelAnimationCallback(PaletteFragment.PanelController panelController, boolean isShow, LifecycleScope lifecycleScope) {
        super(1);
        this.panelController = panelController;
        this.isShow = isShow;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        // Clearing animating first re-enables the clicks that ClickDispatcher drops while a panel
        // animation is running.
        this.panelController.animating = false;
        if (!this.isShow) {
            this.panelController.view.setVisibility(View.INVISIBLE);
        }
        this.lifecycleScope.onEnd(animator);
        return Unit.INSTANCE;
    }
}
