/*
 * Holder for a group header row. It inflates the group layout and gives access to its title view,
 * which is found on first use and tinted with the muted item color; it adds no binding or click
 * handling of its own.
 */
package app.preference;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.ItemStyle;
import app.prefs.GroupItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import liang.lollipop.ldream.R;

public final class GroupPreferenceHolder extends ItemViewHolder<GroupItem> {

    public final Lazy titleView = LazyKt.lazy(() -> {
        TextView viewById = itemView.findViewById(R.id.titleView);
        viewById.setTextColor(ItemStyle.mutedColor);
        return viewById;
    });

    public final TextView getTitleView() {
        return (TextView) titleView.getValue();
    }

    public GroupPreferenceHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_preference_group, viewGroup, false));
    }
}
