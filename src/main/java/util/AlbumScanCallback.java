package util;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import model.PhotoInfo;

/**
 * Takes a scan's outcome on the main thread: a result replaces the helper's photos and is told to
 * onChanged; an error is told to onError. With no listener set, the photos are still replaced.
 */
public final class AlbumScanCallback extends Lambda<Unit> implements Function2<ArrayList<PhotoInfo>, Throwable, Unit> {

    public final AlbumHelper helper;

    public AlbumScanCallback(AlbumHelper helper) {
        super(2);
        this.helper = helper;
    }

    @Override
    public Unit invoke(ArrayList<PhotoInfo> result, Throwable error) {
        if (error != null) {
            Function1<Throwable, Unit> onError = helper.onError;
            if (onError != null) {
                onError.invoke(error);
            }
            return Unit.INSTANCE;
        }
        helper.photos.clear();
        helper.photos.addAll(result);
        Function1<AlbumHelper, Unit> onChanged = helper.onChanged;
        if (onChanged != null) {
            onChanged.invoke(helper);
        }
        return Unit.INSTANCE;
    }
}
