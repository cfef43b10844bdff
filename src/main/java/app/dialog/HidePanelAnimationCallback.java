package app.dialog;

import android.animation.Animator;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Always clears animating so panel clicks are accepted again. When not showing, it sets the view
 * INVISIBLE. It always forwards the animator to onEnd.
 */
public final class HidePanelAnimationCallback extends Lambda implements Function1 {
    public final LifecycleScope $callback;
    public final PaletteFragment.PanelController this$0;
    public final boolean isShow;

    public HidePanelAnimationCallback(PaletteFragment.PanelController panelController, boolean isShow, LifecycleScope lifecycleScope) {
        super(1);
        this.this$0 = panelController;
        this.isShow = isShow;
        this.$callback = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        this.this$0.animating = false;
        if (!this.isShow) {
            this.this$0.view.setVisibility(4);
        }
        this.$callback.onEnd(animator);
        return Unit.INSTANCE;
    }
}
