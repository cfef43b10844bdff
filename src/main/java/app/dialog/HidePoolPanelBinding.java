package app.dialog;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

/**
 * Attaches HidePoolPanelCallback to the scope of the pool panel's leftward slide.
 */
public final class HidePoolPanelBinding extends s3.a_2 implements r3.b_2 {
    public final PaletteFragment this$0;

    public HidePoolPanelBinding(PaletteFragment paletteFragment) {
        super(1);
        this.this$0 = paletteFragment;
    }

    @Override
    public Object c(Object obj) {
        LifecycleScope lifecycleScope = (LifecycleScope) obj;
        x2.e_2.h(lifecycleScope, "$this$lifecycleBinding");
        AnimatorHelper.bindLifecycle(lifecycleScope, new HidePoolPanelCallback(this.this$0, lifecycleScope));
        return p3.g_2.a;
    }
}
