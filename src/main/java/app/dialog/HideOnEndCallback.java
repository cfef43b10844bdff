/*
 * Calls to this come from the hook that ScaleOutAnimatorCallback registers through
 * AnimatorHelper.onEnd. It receives the animator, makes the view INVISIBLE so a badge shrunk to
 * zero width is also hidden, and then passes the animator on to the scope's onEnd.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.LifecycleScope;

public final class HideOnEndCallback extends Lambda<Unit> implements Function1<Animator, Unit> {
    public final View view;
    public final LifecycleScope lifecycle;

    public HideOnEndCallback(View view, LifecycleScope lifecycle) {
        super(1);
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public Unit invoke(Animator it) {
        view.setVisibility(View.INVISIBLE);
        lifecycle.onEnd(it);
        return Unit.INSTANCE;
    }
}
