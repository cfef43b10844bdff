package app.dialog;

import android.animation.Animator;
import android.widget.FrameLayout;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the pool panel INVISIBLE (4), keeping its layout width for the next slide. Then it hands
 * the animator to onEnd.
 */
public final class HidePoolPanelCallback extends Lambda implements Function1 {
    public final LifecycleScope $callback;
    public final PaletteFragment this$0;

    public HidePoolPanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.this$0 = paletteFragment;
        this.$callback = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((FrameLayout) this.this$0.findCachedView(R.id.poolPanel)).setVisibility(4);
        this.$callback.onEnd(animator);
        return Unit.INSTANCE;
    }
}
