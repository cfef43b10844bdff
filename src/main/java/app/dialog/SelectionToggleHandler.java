/*
 * Toggles the photo at the tapped holder's position in albumHelper.selected, and returns true only
 * when the selection changed. It serves as the adapter's click callback. It keeps the count text
 * current and notifies the grid cells whose badges change, other than the tapped cell itself.
 */
package app.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import model.PhotoInfo;
import util.AlbumHelper;

public final class SelectionToggleHandler extends Lambda<Boolean> implements Function1<ImagesPanelFragment.ImageHolder, Boolean> {
    public final ImagesPanelFragment target;

    public SelectionToggleHandler(ImagesPanelFragment target) {
        super(1);
        this.target = target;
    }

    @Override
    public Boolean invoke(ImagesPanelFragment.ImageHolder it) {
        ImagesPanelFragment fragment = this.target;
        int position = it.getAdapterPosition();
        boolean handled = false;
        // Positions outside photos, such as -1 or a placeholder, return false.
        if (position >= 0 && position < fragment.albumHelper.photos.size()) {
            PhotoInfo info = fragment.albumHelper.getPhoto(position);
            AlbumHelper albumHelper = fragment.albumHelper;
            int index = albumHelper.selected.indexOf(info);
            if (index < 0) {
                int maxSelectCount = fragment.maxSelectCount;
                if (maxSelectCount == 1) {
                    // single choice: drop the previous selection first
                    while (fragment.albumHelper.getSelectedCount() > 0) {
                        PhotoInfo removed = fragment.albumHelper.selected.remove(0);
                        fragment.getAdapter().notifyItemChanged(fragment.albumHelper.photos.indexOf(removed));
                    }
                    fragment.albumHelper.selected.add(info);
                    fragment.updateSizeText();
                    handled = true;
                } else if (maxSelectCount <= 1 || maxSelectCount > fragment.albumHelper.getSelectedCount()) {
                    fragment.albumHelper.selected.add(info);
                    fragment.updateSizeText();
                    handled = true;
                }
            } else {
                fragment.albumHelper.selected.remove(info);
                fragment.updateSizeText();
                // For example, with A, B and C selected, removing A at index 0 leaves a count of
                // 2, so B and C, now numbered 1 and 2, are notified.
                int count = fragment.albumHelper.getSelectedCount();
                // the numbers of the photos selected after the removed one have shifted
                for (; index < count; index++) {
                    AlbumHelper helper = fragment.albumHelper;
                    int photoIndex = helper.photos.indexOf(helper.selected.get(index));
                    fragment.getAdapter().notifyItemChanged(photoIndex);
                }
                handled = true;
            }
        }
        return handled;
    }
}
