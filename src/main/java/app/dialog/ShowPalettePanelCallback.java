package app.dialog;

import android.animation.Animator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the palette panel VISIBLE (0), then passes the animator on to the callback's onEnd.
 */
public final class ShowPalettePanelCallback extends Lambda implements Function1 {
    public final LifecycleScope $callback;
    public final PaletteFragment this$0;

    public ShowPalettePanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.this$0 = paletteFragment;
        this.$callback = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((ConstraintLayout) this.this$0.findCachedView(R.id.palettePanel)).setVisibility(0);
        this.$callback.onEnd(animator);
        return Unit.INSTANCE;
    }
}
