/*
 * Receives the colors chosen in the palette dialog and replaces the contents of the item's
 * defaultValue palette with them. It then writes that same palette object to storage through the
 * item and asks the holder to rebind, so the row shows the saved colors.
 */
package app.preference;

import app.prefs.ColorItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class ColorPickCallback extends Lambda<Unit> implements Function1<int[],Unit>{
    public final ColorItem item;
    public final ColorPreferenceHolder holder;

    @Override
    public Unit invoke(int[] value) {
        int[] array = value;
        Intrinsics.checkNotNullParameter(array, "it");
        item.defaultValue.values.clear();
        item.defaultValue.addValues(Arrays.copyOf(array, array.length));
        item.writeValue(holder.getViewContext(), item.defaultValue);
        holder.refreshDelayed();
        return Unit.INSTANCE;
    }

    public ColorPickCallback(ColorItem colorItem, ColorPreferenceHolder colorPreferenceHolder) {
        super(1);
        item = colorItem;
        holder = colorPreferenceHolder;
    }
}
