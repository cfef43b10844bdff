/*
 * Preference row that shows a single digit and edits it with a wheel dialog. Binding reads the
 * stored int and displays it clamped to 0–9. A tap opens a CardWheelDialog that lists the ten
 * options, preselects the current value and uses a NumberValueSaver as listener. The saver writes
 * the chosen digit to shared preferences and then calls back with the key, and the callback
 * refreshes this row only if that key still matches the bound item's key.
 */
package app.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.BaseCardDialog;
import app.dialog.CardWheelDialog;
import app.prefs.NumberItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import liang.lollipop.ldream.R;

import java.util.ArrayList;

public final class NumberPreferenceHolder extends BasePreferenceHolder<NumberItem> {
    public int currentValue;

    public final Lazy numberView = LazyKt.lazy(() -> itemView.findViewById(R.id.numberView)
    );

    public final Lazy options = LazyKt.lazy(NumberOptionsFactory.INSTANCE
    );

    @Override
    public void onBindItem(NumberItem item) {
        // The raw stored value is kept, but the label clamps it, so 12 shows as 9 and -3 shows as
        // 0.
        currentValue = item.readValue(getViewContext());
        ((TextView)numberView.getValue())
            .setText(String.valueOf(RangesKt.coerceIn(currentValue, 0, 9)));
    }

    @Override
    public void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = getViewContext();
        ArrayList data = (ArrayList) options.getValue();
        int value = currentValue;
        Context saverContext = getViewContext();
        NumberItem numberItem = item;
        String prefsKey;
        // A missing item or key falls back to the empty string, which makes the saver skip the
        // write.
        if (numberItem == null || (prefsKey = numberItem.key) == null) {
            prefsKey = "";
        }
        NumberValueSaver saver = new NumberValueSaver(saverContext, prefsKey, new Function1() {
            @Override
            public Object invoke(Object o) {
                String key = (String)o;
                Intrinsics.checkNotNullParameter(key, "key");
                NumberItem current = item;
                String currentKey;
                if (current == null || (currentKey = current.key) == null) {
                    currentKey = "";
                }
                // The row may have been rebound to another item while the dialog was open; only a
                // matching key triggers refreshDelayed.
                if (Intrinsics.areEqual(key, currentKey)) {
                    refreshDelayed();
                }
                return Unit.INSTANCE;
            }
        });
        Intrinsics.checkNotNullParameter(data, "data");
        CardWheelDialog dialog = new CardWheelDialog(null);
        dialog.dataList.clear();
        dialog.dataList.addAll(data);
        // The value doubles as the wheel index because option i sits at index i and holds value i;
        // a stored value outside 0–9 is passed through unchanged.
        dialog.selectedIndex = value;
        dialog.listener = saver;
        BaseCardDialog.show(dialog, context, "NumberPreference");
    }

    @Override
    public int getLayoutId() {
        return R.layout.preference_plugin_number;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        applyDimAlpha((TextView)numberView.getValue(), enabled);
    }

    public NumberPreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    public static final class NumberOption extends CardWheelDialog.WheelItem {
        public final int value;

        public NumberOption(String str, int i) {
            super(str);
            Intrinsics.checkNotNullParameter(str, "name");
            this.value = i;
        }
    }

    /**
     * Listener that persists a wheel choice, using the key string both as the shared preferences
     * file name and as the entry key inside that file.
     */
    public static final class NumberValueSaver implements CardWheelDialog.OnSelectListener {
        public final Context context;
        public final String prefsName;
        public final Function1<String, Unit> onSaved;

        @Override
        public void onSelected(CardWheelDialog.WheelItem option) {
            // Selections that are not a NumberOption are ignored entirely, and onSaved is not
            // called.
            if (option instanceof NumberOption) {
                Context context = this.context;
                String name = prefsName;
                Number number = ((NumberOption) option).value;
                // An empty name skips the write, but onSaved still runs afterwards.
                if (!TextUtils.isEmpty(name)) {
                    SharedPreferences.Editor saver = context.getSharedPreferences(
                        name, Context.MODE_PRIVATE).edit();
                    // the option always holds an int, so the String branch is never taken
                    if ((Object) number instanceof String) {
                        saver.putString(name, (String) (Object) number);
                    } else {
                        saver.putInt(name, number.intValue());
                    }
                    saver.apply();
                }
                onSaved.invoke(prefsName);
            }
        }

        public NumberValueSaver(Context context, String str, Function1<? super String, Unit> function1) {
            this.context = context;
            this.prefsName = str;
            this.onSaved = (Function1<String, Unit>) function1;
        }
    }
}
