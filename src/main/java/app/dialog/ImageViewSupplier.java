/*
 * Looks up the ImageView with R.id.imageView in a holder's item view. ImageHolder wraps it in
 * imageViewLazy so the lookup runs once, and ImageAdapter loads photos into it with Glide.
 */
package app.dialog;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import liang.lollipop.ldream.R;

public final class ImageViewSupplier extends Lambda<ImageView> implements Function0<ImageView> {
    public final ImagesPanelFragment.ImageHolder target;

    public ImageViewSupplier(ImagesPanelFragment.ImageHolder target) {
        super(0);
        this.target = target;
    }

    @Override
    public ImageView invoke() {
        return (ImageView) this.target.itemView.findViewById(R.id.imageView);
    }
}
