/*
 * RecyclerView adapter over the ListItem list it is given. getItemViewType() maps each item
 * subtype to a code, onCreateViewHolder() turns that code into the matching holder, and each
 * preference holder gets a RelevantCheckCallback, an ApplyCallback and its inflated content
 * layout. onBindViewHolder() binds only when the holder and item types agree, and it sets up group
 * headers directly. The list is held by reference, so the callbacks and the owner see the same
 * data, and changes to it must be followed by notify calls.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preference.BasePreferenceHolder;
import app.preference.ColorPreferenceHolder;
import app.preference.GroupPreferenceHolder;
import app.preference.ImagePreferenceHolder;
import app.preference.IntentPreferenceHolder;
import app.preference.ItemViewHolder;
import app.preference.NumberPreferenceHolder;
import app.preference.SimplePreferenceHolder;
import app.preference.SwitchPreferenceHolder;
import app.prefs.ColorItem;
import app.prefs.GroupItem;
import app.prefs.ImagesItem;
import app.prefs.IntentItem;
import app.prefs.ListItem;
import app.prefs.NumberItem;
import app.prefs.PreferenceItem;
import app.prefs.SwitchItem;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; both callbacks read this same list by position.
     */
    public final ArrayList<ListItem> data;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        final ListItem info = data.get(position);
        if (info instanceof NumberItem) {
            return 1;
        } else if (info instanceof IntentItem) {
            return 2;
        } else if (info instanceof SwitchItem) {
            return 3;
        } else if (info instanceof ColorItem) {
            return 4;
        } else if (info instanceof ImagesItem) {
            return 5;
        } else if (info instanceof GroupItem) {
            return -1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        final ItemViewHolder holder;
        switch (viewType) {
            case -1:
                holder = new GroupPreferenceHolder(group);
                break;
            case 1:
                holder = new NumberPreferenceHolder(group);
                break;
            case 2:
                holder = new IntentPreferenceHolder(group);
                break;
            case 3:
                holder = new SwitchPreferenceHolder(group);
                break;
            case 4:
                holder = new ColorPreferenceHolder(group);
                break;
            case 5:
                holder = new ImagePreferenceHolder(group);
                break;
            default:
                holder = new SimplePreferenceHolder(group);
                break;
        }
        // Only BasePreferenceHolder subclasses get callbacks and a content layout; other holders
        // are returned as they are.
        if (holder instanceof BasePreferenceHolder) {
            final BasePreferenceHolder preferenceHolder = (BasePreferenceHolder) holder;
            final RelevantCheckCallback relevantCallback = new RelevantCheckCallback(this);
            final ApplyCallback applyCallback = new ApplyCallback(this);
            // set up the holder only once and inflate its content layout, if it has one
            if (!preferenceHolder.initialized) {
                preferenceHolder.initialized = true;
                preferenceHolder.enabledCheck = relevantCallback;
                preferenceHolder.applyCallback = applyCallback;
                // A layout id of 0 means the holder has no content layout to inflate.
                if (preferenceHolder.getLayoutId() != 0) {
                    final int layoutId = preferenceHolder.getLayoutId();
                    final View view = LayoutInflater.from(preferenceHolder.getContentGroup().getContext())
                            .inflate(layoutId, preferenceHolder.getContentGroup(), false);
                    if (preferenceHolder.getContentGroup().getChildCount() > 0) {
                        preferenceHolder.getContentGroup().removeAllViews();
                    }
                    if (preferenceHolder.getContentGroup().getVisibility() != View.VISIBLE) {
                        preferenceHolder.getContentGroup().setVisibility(View.VISIBLE);
                    }
                    preferenceHolder.getContentGroup().addView(view);
                }
            }
        }
        return holder;
    }

    /**
     * Optional listener for changed preferences; ApplyCallback calls it only when it is non-null.
     */
    public Function1<? super PreferenceItem<?>, Unit> changeCallback;

    public ItemAdapter(ArrayList<ListItem> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ListItem item = data.get(position);
        final BasePreferenceHolder preferenceHolder;
        // Each typed branch returns without binding when the item at this position does not match
        // the holder's kind.
        if (holder instanceof NumberPreferenceHolder) {
            if (!(item instanceof NumberItem)) {
                return;
            }
            preferenceHolder = (NumberPreferenceHolder) holder;
        } else if (holder instanceof IntentPreferenceHolder) {
            if (!(item instanceof IntentItem)) {
                return;
            }
            preferenceHolder = (IntentPreferenceHolder) holder;
        } else if (holder instanceof SwitchPreferenceHolder) {
            if (!(item instanceof SwitchItem)) {
                return;
            }
            preferenceHolder = (SwitchPreferenceHolder) holder;
        } else if (holder instanceof ColorPreferenceHolder) {
            if (!(item instanceof ColorItem)) {
                return;
            }
            preferenceHolder = (ColorPreferenceHolder) holder;
        } else if (holder instanceof ImagePreferenceHolder) {
            if (!(item instanceof ImagesItem)) {
                return;
            }
            preferenceHolder = (ImagePreferenceHolder) holder;
        } else {
            if (holder instanceof GroupPreferenceHolder) {
                if (item instanceof GroupItem) {
                    final GroupPreferenceHolder groupHolder = (GroupPreferenceHolder) holder;
                    final GroupItem groupItem = (GroupItem) item;
                    final TextView titleView;
                    final int visibility;
                    // only the start of a group shows its title
                    if (groupItem.position == GroupItem.Position.Start) {
                        groupHolder.getTitleView().setText(groupItem.title);
                        titleView = groupHolder.getTitleView();
                        visibility = View.VISIBLE;
                    } else {
                        titleView = groupHolder.getTitleView();
                        visibility = View.GONE;
                    }
                    titleView.setVisibility(visibility);
                }
                return;
            }
            // The simple holder binds any PreferenceItem; any other pairing is left unbound.
            if (!(holder instanceof SimplePreferenceHolder) || !(item instanceof PreferenceItem)) {
                return;
            }
            preferenceHolder = (SimplePreferenceHolder) holder;
        }
        preferenceHolder.bind((PreferenceItem) item);
    }
}
