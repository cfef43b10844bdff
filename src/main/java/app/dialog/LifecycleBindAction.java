package app.dialog;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Receiver block for lifecycleBinding: registers AnimatorEndAction as the scope's start action and
 * passes the scope so the binding can be ended.
 */
public final class LifecycleBindAction extends Lambda implements Function1 {

    public final ImagesPanelFragment owner;

    public LifecycleBindAction(ImagesPanelFragment imagesPanelFragment) {
        super(1);
        this.owner = imagesPanelFragment;
    }

    @Override
    public Object invoke(Object p1) {
        LifecycleScope it = (LifecycleScope) p1;
        Intrinsics.checkNotNullParameter(it, "$this$lifecycleBinding");
        AnimatorHelper.onStart(it, new AnimatorEndAction(owner, it));
        return Unit.INSTANCE;
    }
}
