/*
 * Base RecyclerView holder whose type parameter ties each holder to the kind of list item it
 * shows.
 */
package app.preference;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.ListItem;

public abstract class ItemViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
