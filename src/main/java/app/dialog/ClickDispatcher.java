/*
 * One click listener class serves three kinds of target, chosen by the constructor that built it.
 * Each constructor stores its target and a matching type code, and onClick casts the target back
 * by that code. Every branch acts only when its target's guard passes, and otherwise ignores the
 * click.
 */
package app.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AnimatorHelper;
import app.util.ExecutorHolder;

import liang.lollipop.ldream.R;

import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which kind of target the click is dispatched to
    public final int type;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 is a PanelController and 1 an ImagesPanelFragment. Any other code, in practice 2,
        // is treated as an ImageHolder.
        switch (this.type) {
            case 0:
                PaletteFragment.PanelController panelController = (PaletteFragment.PanelController) this.target;
                Intrinsics.checkNotNullParameter(panelController, "this$0");
                // A click while a panel animation is running, or when canHide answers false, is
                // dropped. Only otherwise does hidePanel(true) run.
                if (!panelController.animating && panelController.canHide.invoke(panelController).booleanValue()) {
                    panelController.hidePanel(true);
                    return;
                }
                return;
            case 1:
                ImagesPanelFragment imagesPanelFragment = (ImagesPanelFragment) this.target;
                Intrinsics.checkNotNullParameter(imagesPanelFragment, "this$0");
                ImageView imageView = (ImageView) imagesPanelFragment.findCachedView(R.id.closePreviewBtn);
                Intrinsics.checkNotNullExpressionValue(imageView, "closePreviewBtn");
                // The floating preview slides only while the close button is visible. Cancelling
                // first stops any running move, and the end binding is attached before start so it
                // fires for this run.
                if (ExecutorHolder.isVisible(imageView)) {
                    ViewPropertyAnimator animate = ((CardView) imagesPanelFragment.findCachedView(R.id.floatingImageView)).animate();
                    animate.cancel();
                    // The card moves right by its own width. For example, a width of 400 ends at
                    // translationX 400, clear of its resting place.
                    animate.translationX((float) ((CardView) imagesPanelFragment.findCachedView(R.id.floatingImageView)).getWidth());
                    AnimatorHelper.lifecycleBinding(animate, new BindFloatingImageAction(imagesPanelFragment));
                    animate.start();
                    return;
                }
                return;
            default:
                ImagesPanelFragment.ImageHolder imageHolder = (ImagesPanelFragment.ImageHolder) this.target;
                Intrinsics.checkNotNullParameter(imageHolder, "this$0");
                if (!imageHolder.isCheckable && imageHolder.clickCallback.invoke(imageHolder).booleanValue()) {
                    imageHolder.updateBadge(true);
                    return;
                }
                return;
        }
    }

    public ClickDispatcher(PaletteFragment.PanelController panelController) {
        this.type = 0;
        this.target = panelController;
    }

    public ClickDispatcher(ImagesPanelFragment.ImageHolder imageHolder) {
        this.type = 2;
        this.target = imageHolder;
    }

    public ClickDispatcher(ImagesPanelFragment imagesPanelFragment) {
        this.type = 1;
        this.target = imagesPanelFragment;
    }
}
