/*
 * Runs when an animation finishes: it makes the owner fragment's floating image card invisible,
 * then passes the finished Animator to the scope it was built with.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

import androidx.cardview.widget.CardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.LifecycleScope;

import liang.lollipop.ldream.R;

public final class HideFloatingImageAction extends Lambda implements Function1  {
    public HideFloatingImageAction(ImagesPanelFragment owner, LifecycleScope binding) {
        super(1);
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public Object invoke(Object value) {
        Animator it = (Animator) value;
        CardView floatingImageView = (CardView) owner.findCachedView(R.id.floatingImageView);
        // INVISIBLE keeps the card's layout space, unlike GONE, so nearby views do not move.
        floatingImageView.setVisibility(View.INVISIBLE);
        // Because this comes after the hide, the scope's own end handling runs with the card
        // already hidden.
        this.binding.onEnd(it);
        return Unit.INSTANCE;
    }
    public final ImagesPanelFragment owner;
    public final LifecycleScope binding;

}
