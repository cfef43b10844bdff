package app.dialog;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

/**
 * Attaches ShowPalettePanelCallback to the given lifecycle scope. The callback gets that same
 * scope so it can call onEnd.
 */
public final class ShowPalettePanelBinding extends s3.a_2 implements r3.b_2 {
    public final PaletteFragment this$0;

    public ShowPalettePanelBinding(PaletteFragment paletteFragment) {
        super(1);
        this.this$0 = paletteFragment;
    }

    @Override
    public Object c(Object obj) {
        LifecycleScope lifecycleScope = (LifecycleScope) obj;
        x2.e_2.h(lifecycleScope, "$this$lifecycleBinding");
        AnimatorHelper.bindLifecycle(lifecycleScope, new ShowPalettePanelCallback(this.this$0, lifecycleScope));
        return p3.g_2.a;
    }
}
