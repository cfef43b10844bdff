/*
 * Runs when an animation ends, taking the finished Animator as its argument. It sets the
 * fragment's palettePanel to INVISIBLE, then passes the Animator on to the LifecycleScope's onEnd.
 * Because visibility changes only at the end, the panel stays on screen for the whole animation.
 */
package app.dialog;

import android.animation.Animator;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HidePalettePanelCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;
    public final PaletteFragment paletteFragment;

    public HidePalettePanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.paletteFragment = paletteFragment;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((ConstraintLayout) this.paletteFragment.findCachedView(R.id.palettePanel)).setVisibility(View.INVISIBLE);
        this.lifecycleScope.onEnd(animator);
        return Unit.INSTANCE;
    }
}
