/*
 * Setup block passed to AnimatorHelper.lifecycleBinding when the pool panel slides out. It
 * receives the LifecycleScope and registers a HidePoolPanelCallback through AnimatorHelper.onEnd,
 * so the pool panel becomes INVISIBLE once the animation finishes.
 */
package app.dialog;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HidePoolPanelBinding extends Lambda implements Function1 {
    public final PaletteFragment paletteFragment;

    public HidePoolPanelBinding(PaletteFragment paletteFragment) {
        super(1);
        this.paletteFragment = paletteFragment;
    }

    @Override
    public Object invoke(Object obj) {
        LifecycleScope lifecycleScope = (LifecycleScope) obj;
        Intrinsics.checkNotNullParameter(lifecycleScope, "$this$lifecycleBinding");
        AnimatorHelper.onEnd(lifecycleScope, new HidePoolPanelCallback(this.paletteFragment, lifecycleScope));
        return Unit.INSTANCE;
    }
}
