/*
 * Animation-end action that sets the fragment's palettePanel to VISIBLE, then forwards the
 * finished Animator to the LifecycleScope's onEnd. ItemClickHandler reaches it through
 * ShowPalettePanelBinding after sliding the palette panel from its own width back to translationX
 * 0.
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

public final class ShowPalettePanelCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;
    public final PaletteFragment paletteFragment;

    public ShowPalettePanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.paletteFragment = paletteFragment;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((ConstraintLayout) this.paletteFragment.findCachedView(R.id.palettePanel)).setVisibility(View.VISIBLE);
        this.lifecycleScope.onEnd(animator);
        return Unit.INSTANCE;
    }
}
