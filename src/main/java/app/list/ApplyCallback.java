/*
 * Runs after the preference at a given adapter position changes. It first passes the item to the
 * adapter's changeCallback, if one is set. Then, if the item has a non-empty key and is Checkable,
 * it updates the enabled flag of every other PreferenceItem whose dependency equals that key and
 * asks the adapter to rebind each one.
 */
package app.list;

import android.text.TextUtils;

import preference.Checkable;
import app.prefs.ListItem;
import app.prefs.PreferenceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApplyCallback extends Lambda implements Function1 {
    public final ItemAdapter adapter;

    @Override
    public Object invoke(Object o) {
        // The argument is the boxed position. The cast below assumes that a PreferenceItem sits at
        // that position.
        final int position = ((Number) o).intValue();
        final PreferenceItem<?> item = (PreferenceItem<?>) adapter.data.get(position);

        if (adapter.changeCallback != null) {
            adapter.changeCallback.invoke(item);
        }
        if (!TextUtils.isEmpty(item.key) && item instanceof Checkable) {
            final boolean checked = ((Checkable) item).isChecked();
            final int size = adapter.data.size();
            // refresh every item that depends on the changed one
            for (int configIndex = 0; configIndex < size; configIndex++) {
                final ListItem configItem = adapter.data.get(configIndex);
                // The changed item itself is skipped, even if its dependency names its own key.
                if (Intrinsics.areEqual(configItem, item)) {
                    continue;
                }
                if (!(configItem instanceof PreferenceItem<?>)) {
                    continue;
                }
                final PreferenceItem<?> preferenceItem = (PreferenceItem<?>) configItem;
                if (!Intrinsics.areEqual(preferenceItem.dependency, item.key)) {
                    continue;
                }
                // A dependent item is enabled when its persistent flag equals the new checked
                // state. For example, checked true enables items with persistent true and disables
                // items with persistent false.
                preferenceItem.enabled = preferenceItem.persistent == checked;
                adapter.notifyItemChanged(configIndex);
            }
        }
        return Unit.INSTANCE;
    }

    public ApplyCallback(ItemAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }
}
