package app.dialog;

import android.animation.Animator;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Makes the panel view VISIBLE and forwards the animator to onEnd, but only when isShow. For a
 * hide it does nothing.
 */
public final class ShowPanelAnimationCallback extends Lambda implements Function1 {
    public final LifecycleScope $callback;
    public final PaletteFragment.PanelController this$0;
    public final boolean isShow;

    public ShowPanelAnimationCallback(boolean isShow, PaletteFragment.PanelController panelController, LifecycleScope lifecycleScope) {
        super(1);
        this.isShow = isShow;
        this.this$0 = panelController;
        this.$callback = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        if (this.isShow) {
            this.this$0.view.setVisibility(0);
            this.$callback.onEnd(animator);
        }
        return Unit.INSTANCE;
    }
}
