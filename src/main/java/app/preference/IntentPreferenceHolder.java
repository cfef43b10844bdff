/*
 * Preference row that fires the item's Intent when tapped. The ordinal of the item's type chooses
 * between starting an activity, starting a service and sending a broadcast.
 */
package app.preference;

import android.view.View;
import android.view.ViewGroup;

import app.prefs.IntentItem;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class IntentPreferenceHolder extends BasePreferenceHolder<IntentItem> {

    @Override
    public void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IntentItem intentItem = item;
        if (intentItem == null) {
            return;
        }

        // Ordinals 0, 1 and 2 map in that order to activity, service and broadcast. Any other
        // ordinal throws NoWhenBranchMatchedException, so a new type constant needs a new case
        // here.
        switch (intentItem.type.ordinal()) {
            case 0:
                getViewContext().startActivity(intentItem.intent);
                break;
            case 1:
                getViewContext().startService(intentItem.intent);
                break;
            case 2:
                getViewContext().sendBroadcast(intentItem.intent);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public IntentPreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
