package app.dialog;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final ImagesPanelFragment.ImageHolder holder;

    public HolderLongClickListener(ImagesPanelFragment.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ImagesPanelFragment.ImageHolder imageHolder = holder;
        imageHolder.longClickCallback.invoke(imageHolder);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
