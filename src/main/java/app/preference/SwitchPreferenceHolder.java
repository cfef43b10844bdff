/*
 * Preference row with a Material switch that mirrors a stored boolean. Binding reads the value,
 * picks the on or off summary and sets the switch. A user toggle writes the new value through the
 * item and rebinds the row, so the summary follows the switch.
 */
package app.preference;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.prefs.SwitchItem;
import com.google.android.material.switchmaterial.SwitchMaterial;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import liang.lollipop.ldream.R;

public final class SwitchPreferenceHolder extends BasePreferenceHolder<SwitchItem> implements CompoundButton.OnCheckedChangeListener {
    public final int layoutRes = R.layout.preference_plugin_switch;

    public final Lazy switchView = LazyKt.lazy(
            () -> itemView.findViewById(R.id.switchView)
    );

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public void onBindItem(SwitchItem item) {
        SwitchItem switchItem = item;
        boolean isOn = switchItem.readValue(getViewContext());
        // The on and off summaries replace the base summary only when at least one of them is
        // non-empty; otherwise the item's plain summary stays.
        if (!TextUtils.isEmpty(switchItem.summaryOn) ||
                !TextUtils.isEmpty(switchItem.summaryOff)) {
            String cs = isOn ? switchItem.summaryOn : switchItem.summaryOff;
            Intrinsics.checkNotNullParameter(cs, "value");
            ((TextView)summaryView.getValue()).setText(cs);
        }
        // The listener is detached while the checked state is set, so binding is not taken as a
        // user toggle that would write the value back and call refreshDelayed, which binds again.
        getSwitchView().setOnCheckedChangeListener(null);
        getSwitchView().setChecked(isOn);
        getSwitchView().setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SwitchItem p = item;
        if (p != null) {
            p.writeValue(getViewContext(), z);
        }
        refreshDelayed();
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Disabled rows also disable the switch itself, since onClick only blocks taps on the row
        // and the content frame.
        getSwitchView().setEnabled(enabled);
    }

    public final SwitchMaterial getSwitchView() {
        return (SwitchMaterial) switchView.getValue();
    }

    public SwitchPreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
