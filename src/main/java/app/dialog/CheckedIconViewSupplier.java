/*
 * Looks up the ImageView with R.id.checkedIconView in a holder's item view. ImageHolder wraps it
 * in checkedIconViewLazy so the lookup runs once, and updateBadge shows it only for picks that
 * have no number.
 */
package app.dialog;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import liang.lollipop.ldream.R;

public final class CheckedIconViewSupplier extends Lambda<ImageView> implements Function0<ImageView> {
    public final ImagesPanelFragment.ImageHolder target;

    public CheckedIconViewSupplier(ImagesPanelFragment.ImageHolder target) {
        super(0);
        this.target = target;
    }

    @Override
    public ImageView invoke() {
        return (ImageView) this.target.itemView.findViewById(R.id.checkedIconView);
    }
}
