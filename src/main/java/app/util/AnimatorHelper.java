package app.util;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds start and end handlers to one run of a ViewPropertyAnimator through a LifecycleScope.
 */
public final class AnimatorHelper {

    private AnimatorHelper() {
    }

    /**
     * Makes a scope for this run, lets block register its handlers, then sets the scope as the
     * animator's listener.
     */
    public static void lifecycleBinding(ViewPropertyAnimator animator,
                                        Function1<? super LifecycleScope, Unit> block) {
        LifecycleScope scope = new LifecycleScope(animator);
        block.invoke(scope);
        animator.setListener(scope);
    }

    public static void onStart(LifecycleScope scope, Function1<? super Animator, Unit> handler) {
        scope.startHandlers.add(handler);
    }

    public static void onEnd(LifecycleScope scope, Function1<? super Animator, Unit> handler) {
        scope.endHandlers.add(handler);
    }
}
