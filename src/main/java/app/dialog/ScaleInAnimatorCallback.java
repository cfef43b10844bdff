/*
 * ImageHolder.scaleIn passes this to AnimatorHelper.lifecycleBinding. When invoked with a
 * LifecycleScope, it registers a ShowOnStartCallback for the same view through
 * AnimatorHelper.onStart.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.AnimatorHelper;
import app.util.LifecycleScope;

public final class ScaleInAnimatorCallback extends Lambda<Unit> implements Function1<LifecycleScope, Unit> {
    public final View view;

    public ScaleInAnimatorCallback(View view) {
        super(1);
        this.view = view;
    }

    @Override
    public Unit invoke(LifecycleScope scope) {
        AnimatorHelper.onStart(scope, new ShowOnStartCallback(view, scope));
        return Unit.INSTANCE;
    }
}
