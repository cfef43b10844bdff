/*
 * Preference row that shows a color palette in a ColorWheelView and edits it through a palette
 * dialog. Binding reads the stored palette into the wheel. Tapping the row opens the dialog
 * preloaded with the stored colors and hands it a ColorPickCallback, which saves the result and
 * refreshes this holder. Tapping the preview instead toggles the wheel's gradient drawing, unless
 * the item's selectedIndex is 1.
 */
package app.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.BaseCardDialog;
import app.dialog.PaletteFragment;
import app.prefs.ColorItem;
import app.value.ColorPalette;
import com.lollipop.lpreference.view.ColorWheelView;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import liang.lollipop.ldream.R;

import java.util.Iterator;

public final class ColorPreferenceHolder extends BasePreferenceHolder<ColorItem> {
    public final int layoutRes = R.layout.preference_plugin_colors;

    public final Lazy colorsView = LazyKt.lazy(
            () -> itemView.findViewById(R.id.colorsView)
    );

    @Override
    public void onBindItem(ColorItem item) {
        getColorsView().setColor(item.readValue(getViewContext()));
    }

    @Override
    public void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ColorItem p = item;
        // There is nothing to edit before the first bind.
        if (p == null) { return; }
        Context context = getViewContext();
        ColorPalette colors = p.readValue(getViewContext());
        int selectedColor = p.selectedIndex;
        ColorPickCallback colorPickCallback = new ColorPickCallback(p, this);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(colors, "selectedColor");
        Intrinsics.checkNotNullParameter(colorPickCallback, "callback");
        PaletteFragment colorsPickerDialog = new PaletteFragment();
        // The dialog's list is cleared and then refilled one color at a time from the stored
        // palette, so it starts with exactly the saved colors.
        colorsPickerDialog.selectedColors.clear();
        Iterator<Integer> iterator = colors.values.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "valueArray.iterator()");
        while (iterator.hasNext()) {
            int intValue = iterator.next().intValue();
            colorsPickerDialog.selectedColors.add(Integer.valueOf(intValue));
        }
        // The item's selectedIndex becomes the dialog's selectionLimit.
        colorsPickerDialog.selectionLimit = selectedColor;
        colorsPickerDialog.callback = colorPickCallback;
        BaseCardDialog.show(colorsPickerDialog, context, "ColorsPanelDialogFragment");
    }

    @Override
    public boolean interceptClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.interceptClick(view);
        ColorItem colorItem = item;
        // With no item, or a selectedIndex of 1, the tap is not intercepted and onClick opens the
        // dialog. Otherwise the gradient flag flips, for example from false to true, and the tap
        // is consumed.
        if ((colorItem == null ? 1 : colorItem.selectedIndex) == 1) {
            return false;
        }
        getColorsView().setGradient(!(getColorsView().state.gradient));
        return true;
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    public final ColorWheelView getColorsView() {
        return (ColorWheelView) colorsView.getValue();
    }

    public ColorPreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
