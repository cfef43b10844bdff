/*
 * Receives the image URIs chosen in the images panel and clears the item's defaultValue gallery.
 * It refills the gallery with the URIs in the order given, writes it to storage through the item,
 * then asks the holder to refresh so the preview reloads from the first image. An empty array
 * leaves the stored gallery empty.
 */
package app.preference;

import android.net.Uri;

import app.prefs.ImagesItem;
import app.value.ImageGallery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class ImagePickCallback extends Lambda<Unit> implements Function1<Uri[],Unit>{
    public final ImagesItem item;
    public final ImagePreferenceHolder holder;

    @Override
    public Unit invoke(Uri[] value) {
        Uri[] uriArr = value;
        Intrinsics.checkNotNullParameter(uriArr, "it");
        item.defaultValue.uris.clear();
        ImageGallery gallery = item.defaultValue;
        Uri[] images = Arrays.copyOf(uriArr, uriArr.length);
        for (Uri uri : images) {
            gallery.uris.add(uri);
        }
        item.writeValue(holder.getViewContext(), item.defaultValue);
        holder.refreshDelayed();
        return Unit.INSTANCE;
    }

    public ImagePickCallback(ImagesItem imagesItem, ImagePreferenceHolder imagePreferenceHolder) {
        super(1);
        item = imagesItem;
        holder = imagePreferenceHolder;
    }
}
