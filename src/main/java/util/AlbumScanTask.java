package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.PhotoInfo;

/**
 * Reads the images of the external MediaStore volume, newest first, as content Uris. It runs on
 * the calling thread; ScanTaskRunnable calls it on the shared pool.
 */
public final class AlbumScanTask extends Lambda<ArrayList<PhotoInfo>> implements Function0<ArrayList<PhotoInfo>> {

    public final Context context;

    public final AlbumHelper helper;

    public AlbumScanTask(Context context, AlbumHelper helper) {
        super(0);
        this.context = context.getApplicationContext();
        this.helper = helper;
    }

    /**
     * Throws when MediaStore cannot be queried; the caller hands that on as the scan's error.
     */
    @Override
    public ArrayList<PhotoInfo> invoke() {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            throw new IllegalStateException("No answer from " + images);
        }
        ArrayList<PhotoInfo> result = new ArrayList<>();
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                result.add(new PhotoInfo(ContentUris.withAppendedId(images, cursor.getLong(idColumn))));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
