/*
 * Calls to this come from the hook that ScaleInAnimatorCallback registers through
 * AnimatorHelper.onStart. It receives the animator and makes the view VISIBLE, because scaleIn can
 * start on an INVISIBLE badge. It then passes the animator on to the scope's onEnd.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.LifecycleScope;

public final class ShowOnStartCallback extends Lambda<Unit> implements Function1<Animator, Unit> {
    public final View view;
    public final LifecycleScope lifecycle;

    public ShowOnStartCallback(View view, LifecycleScope lifecycle) {
        super(1);
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public Unit invoke(Animator animator) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        lifecycle.onEnd(animator);
        return Unit.INSTANCE;
    }
}
