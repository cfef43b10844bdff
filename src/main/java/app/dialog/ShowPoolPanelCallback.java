/*
 * Animation-end action that sets the fragment's poolPanel to VISIBLE, then forwards the finished
 * Animator to the LifecycleScope's onEnd. It mirrors HidePoolPanelCallback and differs only in the
 * visibility it sets, so the panel keeps its prior visibility until the animation ends.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowPoolPanelCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;
    public final PaletteFragment paletteFragment;

    public ShowPoolPanelCallback(PaletteFragment paletteFragment, LifecycleScope lifecycleScope) {
        super(1);
        this.paletteFragment = paletteFragment;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        Animator animator = (Animator) obj;
        ((FrameLayout) this.paletteFragment.findCachedView(R.id.poolPanel)).setVisibility(View.VISIBLE);
        this.lifecycleScope.onEnd(animator);
        return Unit.INSTANCE;
    }
}
