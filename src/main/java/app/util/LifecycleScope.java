package app.util;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The listener of one animator run. Each handler calls onEnd last, which takes this scope off the
 * animator, so a later run of the same view does not call these handlers again.
 */
public final class LifecycleScope implements Animator.AnimatorListener {

    public final ViewPropertyAnimator animator;

    public final ArrayList<Function1<? super Animator, Unit>> startHandlers = new ArrayList<>();

    public final ArrayList<Function1<? super Animator, Unit>> endHandlers = new ArrayList<>();

    public LifecycleScope(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public void onEnd(Animator animation) {
        animator.setListener(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (Function1<? super Animator, Unit> handler : startHandlers) {
            handler.invoke(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Function1<? super Animator, Unit> handler : endHandlers) {
            handler.invoke(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
