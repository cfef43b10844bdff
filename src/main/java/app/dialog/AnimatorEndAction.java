/*
 * Kotlin one-argument lambda that receives an Animator. It finds the floating image card through
 * the owning fragment's view cache, makes it visible, and then passes the same animator to the
 * scope's onEnd.
 */
package app.dialog;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.util.LifecycleScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the slide-in animation starts. It makes the card visible, then ends the scope's
 * binding.
 */
public final class AnimatorEndAction extends Lambda implements Function1 {

    public final ImagesPanelFragment owner;

    public final LifecycleScope callback;

    public AnimatorEndAction(ImagesPanelFragment imagesPanelFragment, LifecycleScope scope) {
        super(1);
        this.owner = imagesPanelFragment;
        this.callback = scope;
    }

    @Override
    public Object invoke(Object p1) {
        android.animation.Animator it = (android.animation.Animator) p1;
        // Assumes the fragment's view still exists; a null lookup would throw on setVisibility.
        CardView floatingImageView = (CardView) owner.findCachedView(
                liang.lollipop.ldream.R.id.floatingImageView);
        floatingImageView.setVisibility(View.VISIBLE);
        callback.onEnd(it);
        // Function1 must return an Object, so the Kotlin Unit singleton stands in for no result.
        return Unit.INSTANCE;
    }
}
