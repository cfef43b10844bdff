/*
 * Handles a tap on a palette list item and returns whether it was handled. Color items toggle
 * their color in selectedColors, or in edit mode also drop it from the SelectionState, and report
 * the change through notifySelectionChanged. Host items act as tool buttons chosen by icon
 * resource. They switch edit mode off or on, or slide the palette panel in while the pool panel
 * slides out, with end bindings that set each panel's final visibility.
 */
package app.dialog;

import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AnimatorHelper;
import app.util.ExecutorHolder;

import liang.lollipop.ldream.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickHandler extends Lambda implements Function1 {
    public final PaletteFragment paletteFragment;

    public ItemClickHandler(PaletteFragment paletteFragment) {
        super(1);
        this.paletteFragment = paletteFragment;
    }

    @Override
    public Object invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        Intrinsics.checkNotNullParameter(holder, "it");
        boolean handled = false;
        // Any holder that is not a Host is treated as a color swatch, whose color is the shownData
        // entry at its adapter position.
        if (!(holder instanceof PaletteFragment.Host)) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            int position = holder.getAdapterPosition();
            // An unbound holder reports -1 (RecyclerView.NO_POSITION), which fails this check and
            // leaves handled false.
            if (position >= 0 && position < paletteFragment.shownData.size()) {
                Integer shownColor = paletteFragment.shownData.get(position);
                Intrinsics.checkNotNullExpressionValue(shownColor, "shownData[position]");
                int color = shownColor.intValue();
                if (!paletteFragment.editMode) {
                    int size = paletteFragment.selectedColors.size();
                    int index = 0;
                    // A linear scan looks for the color in selectedColors. A hit removes it, and
                    // reaching the end means the color is new and may be added.
                    while (true) {
                        if (index >= size) {
                            int limit = paletteFragment.selectionLimit;
                            // A selectionLimit of 1 replaces the pick, and 0 or less means no cap.
                            // Any other limit adds only while below it. At the cap, for example
                            // limit 3 with 3 picks, nothing changes and handled stays false.
                            if (limit == 1) {
                                // Single selection: drop every previous pick first
                                while (paletteFragment.selectedColors.size() > 0) {
                                    // Each dropped color is also passed to removeAt on the
                                    // SelectionState, using its index in shownData.
                                    paletteFragment.getSelectionState().removeAt(paletteFragment.shownData.indexOf(paletteFragment.selectedColors.remove(0)));
                                }
                                paletteFragment.selectedColors.add(Integer.valueOf(color));
                                // notifySelectionChanged gets 0 after a single-selection replace,
                                // -1 after an append, and the old index after a removal.
                                paletteFragment.notifySelectionChanged(0);
                                handled = true;
                            } else if (limit <= 0 || paletteFragment.selectedColors.size() < paletteFragment.selectionLimit) {
                                paletteFragment.selectedColors.add(Integer.valueOf(color));
                                paletteFragment.notifySelectionChanged(-1);
                                handled = true;
                            }
                            break;
                        } else {
                            int next = index + 1;
                            Integer selected = paletteFragment.selectedColors.get(index);
                            if (selected != null && selected.intValue() == color) {
                                paletteFragment.selectedColors.remove(index);
                                paletteFragment.notifySelectionChanged(index);
                                handled = true;
                                break;
                            }
                            index = next;
                        }
                    }
                } else {
                    // In edit mode a tap deletes. The first equal entry in SelectionState.colors
                    // is removed and its adapter is told of a one-item removal, then the color
                    // leaves selectedColors. handled is never set on this path, so it returns
                    // false.
                    PaletteFragment.SelectionState selectionState = paletteFragment.getSelectionState();
                    int size = selectionState.colors.size();
                    int index = 0;
                    while (true) {
                        if (index >= size) {
                            index = -1;
                            break;
                        } else {
                            int next = index + 1;
                            Integer selected = selectionState.colors.get(index);
                            if (selected != null && color == selected.intValue()) {
                                break;
                            } else {
                                index = next;
                            }
                        }
                    }
                    if (index >= 0) {
                        selectionState.colors.remove(index);
                        selectionState.adapter.notifyItemRangeRemoved(index, 1);
                    }
                    // Integer.valueOf makes this remove(Object), which removes by value rather
                    // than by index; a color that is not present leaves the list unchanged.
                    paletteFragment.selectedColors.remove(Integer.valueOf(color));
                    paletteFragment.notifySelectionChanged(-1);
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(holder, "holder");
            PaletteFragment.Host host = holder instanceof PaletteFragment.Host ? (PaletteFragment.Host) holder : null;
            int iconRes = host != null ? host.iconRes : 0;
            // The palette icon leaves edit mode and the delete icon enters it. Each calls
            // refreshEditMode only when the mode actually changes.
            if (iconRes == R.drawable.ic_palette_black_24dp) {
                if (paletteFragment.editMode) {
                    paletteFragment.editMode = false;
                    paletteFragment.refreshEditMode();
                }
            } else if (iconRes != R.drawable.ic_delete_black_24dp) {
                if (iconRes == R.drawable.ic_add_black_24dp) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) paletteFragment.findCachedView(R.id.palettePanel);
                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "palettePanel");
                    // The panel swap runs only when ExecutorHolder.isVisible passes for the
                    // palette panel.
                    if (ExecutorHolder.isVisible(constraintLayout)) {
                        // A panel resting below translationX 1 is first moved right by its full
                        // width. For example, at width 600 it slides visibly from 600 back to 0.
                        if (((ConstraintLayout) paletteFragment.findCachedView(R.id.palettePanel)).getTranslationX() < 1.0f) {
                            ((ConstraintLayout) paletteFragment.findCachedView(R.id.palettePanel)).setTranslationX(((float) ((ConstraintLayout) paletteFragment.findCachedView(R.id.palettePanel)).getWidth()) * 1.0f);
                        }
                        ViewPropertyAnimator animate = ((ConstraintLayout) paletteFragment.findCachedView(R.id.palettePanel)).animate();
                        // Each animator is cancelled before new targets are set, then handed to
                        // trackAnimator. Its end binding is attached before start.
                        animate.cancel();
                        paletteFragment.trackAnimator(animate);
                        animate.translationX(0.0f);
                        AnimatorHelper.lifecycleBinding(animate, new ShowPalettePanelBinding(paletteFragment));
                        animate.start();
                        ViewPropertyAnimator animate2 = ((FrameLayout) paletteFragment.findCachedView(R.id.poolPanel)).animate();
                        animate2.cancel();
                        paletteFragment.trackAnimator(animate2);
                        // The pool panel moves left by its own width. HidePoolPanelBinding makes
                        // it INVISIBLE when that run ends, while ShowPalettePanelBinding makes the
                        // palette panel VISIBLE.
                        animate2.translationX(((float) ((FrameLayout) paletteFragment.findCachedView(R.id.poolPanel)).getWidth()) * -1.0f);
                        AnimatorHelper.lifecycleBinding(animate2, new HidePoolPanelBinding(paletteFragment));
                        animate2.start();
                    }
                }
            } else if (!paletteFragment.editMode) {
                paletteFragment.editMode = true;
                paletteFragment.refreshEditMode();
            }
            // Every Host tap counts as handled, including one whose icon matches no branch.
            handled = true;
        }
        return Boolean.valueOf(handled);
    }
}
