/*
 * Looks up the CirclePointView with R.id.numberView in a holder's item view. ImageHolder wraps it
 * in numberViewLazy, and updateBadge writes the pick order into it and scales it in or out.
 */
package app.dialog;

import com.lollipop.lpreference.view.CirclePointView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import liang.lollipop.ldream.R;

public final class NumberViewSupplier extends Lambda<CirclePointView> implements Function0<CirclePointView> {
    public final ImagesPanelFragment.ImageHolder target;

    public NumberViewSupplier(ImagesPanelFragment.ImageHolder target) {
        super(0);
        this.target = target;
    }

    @Override
    public CirclePointView invoke() {
        return (CirclePointView) this.target.itemView.findViewById(R.id.numberView);
    }
}
