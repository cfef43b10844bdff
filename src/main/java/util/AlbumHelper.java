package util;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.PhotoInfo;

/**
 * The album's photos as last scanned, newest first, and the photos picked from them in pick order.
 * Scan results reach the owner through onChanged, a failed scan through onError; both run on the
 * main thread and may be null when nobody listens.
 */
public final class AlbumHelper {

    public final ArrayList<PhotoInfo> photos = new ArrayList<>();

    public final ArrayList<PhotoInfo> selected = new ArrayList<>();

    /**
     * When the last scan ran (System.currentTimeMillis()), 0 before the first.
     */
    public long lastScanTime = 0L;

    public Function1<AlbumHelper, Unit> onChanged;

    public Function1<Throwable, Unit> onError;

    public int getSelectedCount() {
        return selected.size();
    }

    public PhotoInfo getPhoto(int index) {
        return photos.get(index);
    }
}
