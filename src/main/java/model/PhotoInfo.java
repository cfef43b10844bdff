package model;

import android.net.Uri;

/**
 * One photo of the album: its content Uri in MediaStore.
 */
public final class PhotoInfo {

    public final Uri uri;

    public PhotoInfo(Uri uri) {
        this.uri = uri;
    }
}
