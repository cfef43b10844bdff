/*
 * One-argument lambda, called with an ImagesPanelFragment image holder, that shows that holder's
 * photo in the floating preview. For a position inside the album's photo list, it brings the
 * floating card on screen, sliding it in if the card has been laid out and showing it at once
 * otherwise. It then resets the preview image's matrix and scale type and loads the photo's uri
 * with Glide. Holders without a valid adapter position leave everything unchanged.
 */
package app.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import model.PhotoInfo;
import app.util.AnimatorHelper;
import util.PreviewTouchListener;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PreviewBindAction extends Lambda implements Function1 {

    public final ImagesPanelFragment owner;

    public PreviewBindAction(ImagesPanelFragment imagesPanelFragment) {
        super(1);
        this.owner = imagesPanelFragment;
    }

    @Override
    public Object invoke(Object p1) {
        final ImagesPanelFragment.ImageHolder holder =
                (ImagesPanelFragment.ImageHolder) p1;
        Intrinsics.checkNotNullParameter(holder, "it");
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is not bound,
        // so the range check below skips it.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < owner.albumHelper.photos.size()) {
            CardView floatingImageView = (CardView) owner.findCachedView(
                    liang.lollipop.ldream.R.id.floatingImageView);
            // An already visible card is not animated again; only the image changes.
            if (floatingImageView.getVisibility() != View.VISIBLE) {
                // Width is known only after layout; an unlaid card has width 0 and no offset to
                // slide in from.
                if (ViewCompat.isLaidOut(floatingImageView)) {
                    // Slide the floating image in from its own width to the right
                    floatingImageView.setTranslationX(floatingImageView.getWidth());
                    ViewPropertyAnimator animator = floatingImageView.animate();
                    // Cancels any animation still running on the card before the new target is
                    // set.
                    animator.cancel();
                    animator.translationX(0.0F);
                    // The card is set VISIBLE by AnimatorEndAction as this animation starts.
                    AnimatorHelper.lifecycleBinding(animator, new LifecycleBindAction(owner));
                    animator.start();
                } else {
                    floatingImageView.setVisibility(View.VISIBLE);
                }
            }
            PreviewTouchListener helper = (PreviewTouchListener) owner.touchListenerLazy.getValue();
            // Clears any matrix left on the preview image so the new photo starts fitted with
            // CENTER_INSIDE.
            helper.imageView.setImageMatrix(null);
            helper.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            PhotoInfo info = owner.albumHelper.getPhoto(position);
            ImageView previewView = (ImageView) owner.findCachedView(
                    liang.lollipop.ldream.R.id.previewView);
            Intrinsics.checkNotNullExpressionValue(previewView, "previewView");
            Glide.with(previewView).load(info.uri).into(previewView);
        }
        return Unit.INSTANCE;
    }
}
