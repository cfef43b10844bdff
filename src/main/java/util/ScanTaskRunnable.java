package util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import model.PhotoInfo;

/**
 * Runs one album scan off the main thread (ImagesPanelFragment puts it on ExecutorHolder's pool),
 * then, on the main thread, records the scan time and hands the result, or the error the scan
 * threw, to the callback.
 */
public final class ScanTaskRunnable implements Runnable {

    public final AlbumScanTask task;

    public final AlbumHelper helper;

    public final AlbumScanCallback callback;

    public ScanTaskRunnable(AlbumScanTask task, AlbumHelper helper, AlbumScanCallback callback) {
        this.task = task;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<PhotoInfo> result = null;
        Throwable error = null;
        try {
            result = task.invoke();
        } catch (Throwable e) {
            error = e;
        }
        final ArrayList<PhotoInfo> photos = result;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            helper.lastScanTime = System.currentTimeMillis();
            callback.invoke(photos, failure);
        });
    }
}
