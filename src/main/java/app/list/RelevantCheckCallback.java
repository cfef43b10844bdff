/*
 * Decides whether the preference at a given position should be enabled. An item with no dependency
 * returns its own enabled flag. Otherwise the callback finds the first PreferenceItem whose key
 * equals the dependency; if that item is Checkable, the result is whether its checked state equals
 * item.persistent, and if not the callback falls back to enabled. It only reads state;
 * ApplyCallback is the one that writes enabled.
 */
package app.list;

import android.text.TextUtils;

import preference.Checkable;
import app.prefs.ListItem;
import app.prefs.PreferenceItem;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RelevantCheckCallback extends Lambda implements Function1 {
    public final ItemAdapter adapter;

    @Override
    public Object invoke(Object o) {
        final int position = ((Number) o).intValue();
        final PreferenceItem<?> item = (PreferenceItem<?>) adapter.data.get(position);
        if (TextUtils.isEmpty(item.dependency)) {
            return item.enabled;
        }
        final String dependencyKey = item.dependency;
        final ArrayList<ListItem> configList = adapter.data;
        final Iterator<ListItem> iterator = configList.iterator();
        // Only the first item with a matching key is used; later items with the same key are
        // ignored.
        PreferenceItem<?> relatedItem = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            final ListItem item2 = iterator.next();
            if (!(item2 instanceof PreferenceItem<?>)) {
                continue;
            }
            final PreferenceItem<?> relatedItem2 = (PreferenceItem<?>) item2;
            if (Intrinsics.areEqual(relatedItem2.key, dependencyKey)) {
                relatedItem = relatedItem2;
                break;
            }
        }
        // relevant when the checked state of the item it depends on matches the expected one
        if (relatedItem != null && relatedItem instanceof Checkable) {
            // For example, a related item that is unchecked and a persistent value of false give
            // true, so the item is enabled.
            return ((Checkable) relatedItem).isChecked() == item.persistent;
        }
        return item.enabled;
    }

    public RelevantCheckCallback(ItemAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }
}
