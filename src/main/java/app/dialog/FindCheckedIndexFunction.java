/*
 * Answers, for a list position, where its color sits in the fragment's selection by scanning
 * selectedColors in order. It reads shownData, selectedColors, editMode and selectionLimit from
 * the fragment without changing any of them.
 */
package app.dialog;

import app.util.ExecutorHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a shown position to the 1-based order of its color among the selected colors;
 * -1 for the only color of a single selection, 0 when not selected or in edit mode.
 */
public final class FindCheckedIndexFunction extends Lambda implements Function1 {
    public final PaletteFragment paletteFragment;

    public FindCheckedIndexFunction(PaletteFragment paletteFragment) {
        super(1);
        this.paletteFragment = paletteFragment;
    }

    @Override
    public Object invoke(Object obj) {
        int result;
        int position = ((Number) obj).intValue();
        // Out-of-range positions, such as RecyclerView.NO_POSITION (-1), fall back to 0 instead of
        // throwing.
        if (paletteFragment.editMode || position < 0 || position >= paletteFragment.shownData.size()) {
            return 0;
        }
        Integer shownColor = paletteFragment.shownData.get(position);
        Intrinsics.checkNotNullExpressionValue(shownColor, "shownData[position]");
        int color = shownColor.intValue();
        int size = paletteFragment.selectedColors.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                result = 0;
                break;
            }
            // result is set to the 1-based rank before the match test, so a break keeps that rank.
            // Without a match, result becomes the next index.
            result = index + 1;
            Integer selected = paletteFragment.selectedColors.get(index);
            if (selected != null && selected.intValue() == color) {
                ExecutorHolder.log(paletteFragment, "isItemChecked position=" + position + ", index=" + index);
                // With selectionLimit 1 and the color at selectedColors[0], result 1 becomes -1.
                // With limit 3 and a match at index 1, the answer is 2.
                if (paletteFragment.selectionLimit == 1 && result == 1) {
                    result = -1;
                }
                break;
            }
            index = result;
        }
        return Integer.valueOf(result);
    }
}
