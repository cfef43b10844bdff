/*
 * Forwards a long press on an item view to the holder's longClickCallback, passing the holder
 * itself. It returns true so the press counts as consumed.
 */
package app.dialog;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final ImagesPanelFragment.ImageHolder holder;

    public HolderLongClickListener(ImagesPanelFragment.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        holder.longClickCallback.invoke(holder);
        return true;
    }
}
