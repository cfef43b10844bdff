package app.dialog;

import android.animation.Animator;

import app.util.LifecycleScope;

/**
 * Only forwards the animator to the callback's onEnd, without touching any view.
 */
public final class AnimationEndCallback extends s3.a_2 implements r3.b_2 {
    public final LifecycleScope $callback;

    public AnimationEndCallback(LifecycleScope lifecycleScope) {
        super(1);
        this.$callback = lifecycleScope;
    }

    @Override
    public Object c(Object obj) {
        this.$callback.onEnd((Animator) obj);
        return p3.g_2.a;
    }
}
