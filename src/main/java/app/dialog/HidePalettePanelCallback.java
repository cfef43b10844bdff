package app.dialog;

import android.animation.Animator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the palette panel INVISIBLE (4), not GONE, so it keeps its width for later slides. Then it
 * passes the animator to onEnd.
 */
public final class HidePalettePanelCallback extends Lambda implements Function1 {
    public final LifecycleScope $callback;
    public final PaletteFragment this$0;

    public HidePalettePanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.this$0 = paletteFragment;
        this.$callback = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((ConstraintLayout) this.this$0.findCachedView(R.id.palettePanel)).setVisibility(4);
        this.$callback.onEnd(animator);
        return Unit.INSTANCE;
    }
}
