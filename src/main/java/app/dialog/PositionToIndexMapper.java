/*
 * Maps an adapter position to the badge code that updateBadge reads. It gives 0 when the photo is
 * unselected or the position is outside photos, and -1 when the photo is selected in single-select
 * mode. Otherwise it gives the 1-based pick order, so the second pick gives 2.
 */
package app.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import util.AlbumHelper;

public final class PositionToIndexMapper extends Lambda<Integer> implements Function1<Integer, Integer> {
    public final ImagesPanelFragment target;

    public PositionToIndexMapper(ImagesPanelFragment target) {
        super(1);
        this.target = target;
    }

    @Override
    public Integer invoke(Integer value) {
        int position = value;
        AlbumHelper albumHelper = this.target.albumHelper;
        int index = albumHelper.photos.isEmpty() ? -1 : position >= 0 && position < albumHelper.photos.size() ? albumHelper.selected.indexOf(albumHelper.photos.get(position)) : -1;
        return index >= 0 ? this.target.maxSelectCount == 1 ? -1 : index + 1 : 0;
    }
}
