/*
 * Takes a LifecycleScope and registers an animation-end callback on it that hides the owner
 * fragment's floating image card.
 */
package app.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.AnimatorHelper;
import app.util.LifecycleScope;

public final class BindFloatingImageAction extends Lambda implements Function1 {
    public BindFloatingImageAction(ImagesPanelFragment owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        LifecycleScope scope = (LifecycleScope) value;
        Intrinsics.checkNotNullParameter(scope, "$this$lifecycleBinding");
        // The scope is passed to the callback as well, so the callback can hand the finished
        // Animator back to it.
        AnimatorHelper.onEnd(scope, new HideFloatingImageAction(owner, scope));
        return Unit.INSTANCE;
    }
    public final ImagesPanelFragment owner;
}
