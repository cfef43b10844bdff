/*
 * Single-argument function that casts its argument to an Animator and hands it to the held
 * LifecycleScope's onEnd. It returns Unit so it can serve as a Kotlin Function1 callback.
 */
package app.dialog;

import android.animation.Animator;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AnimationEndCallback extends Lambda implements Function1 {
    public final LifecycleScope lifecycleScope;

    public AnimationEndCallback(LifecycleScope lifecycleScope) {
        super(1);
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public Object invoke(Object obj) {
        this.lifecycleScope.onEnd((Animator) obj);
        return Unit.INSTANCE;
    }
}
