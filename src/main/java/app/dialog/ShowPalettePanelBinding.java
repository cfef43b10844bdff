/*
 * Setup block passed to AnimatorHelper.lifecycleBinding when the palette panel slides in. It takes
 * the LifecycleScope and registers a ShowPalettePanelCallback through AnimatorHelper.onEnd, so the
 * palette panel is set VISIBLE once the animation finishes.
 */
package app.dialog;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowPalettePanelBinding extends Lambda implements Function1 {
    public final PaletteFragment paletteFragment;

    public ShowPalettePanelBinding(PaletteFragment paletteFragment) {
        super(1);
        this.paletteFragment = paletteFragment;
    }

    @Override
    public Object invoke(Object obj) {
        LifecycleScope lifecycleScope = (LifecycleScope) obj;
        Intrinsics.checkNotNullParameter(lifecycleScope, "$this$lifecycleBinding");
        AnimatorHelper.onEnd(lifecycleScope, new ShowPalettePanelCallback(this.paletteFragment, lifecycleScope));
        return Unit.INSTANCE;
    }
}
