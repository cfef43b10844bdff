/*
 * Preference row that previews a stored image gallery and edits it through an images panel dialog.
 * Binding resets the preview to the first image, loaded with Glide, or clears it when the gallery
 * is empty. Tapping the preview when there is more than one image cycles through them. Otherwise
 * the tap falls through to onItemClick, which opens the panel with the current URIs and an
 * ImagePickCallback that saves the new selection and refreshes the row.
 */
package app.preference;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.dialog.BaseCardDialog;
import app.dialog.ImagesPanelFragment;
import app.prefs.ImagesItem;
import app.value.ImageGallery;
import com.bumptech.glide.Glide;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import liang.lollipop.ldream.R;

import java.util.ArrayList;

public final class ImagePreferenceHolder extends BasePreferenceHolder<ImagesItem> {
    public final int layoutRes = R.layout.preference_plugin_image;

    public final Lazy imageView = LazyKt.lazy(() -> itemView.findViewById(R.id.imageView)
    );

    /**
     * Index of the image shown in the preview; every bind resets it to 0 and interceptClick
     * advances it.
     */
    public int selectedIndex;


    @Override
    public void onBindItem(ImagesItem item) {
        selectedIndex = 0;
        ImageGallery imageGallery = item.readValue(getViewContext());

        if (imageGallery.size() > 0) {
            Glide.with(getImageView()).load(imageGallery.get(selectedIndex)).into(getImageView());
        } else {
            getImageView().setImageDrawable(null);
        }
    }

    @Override
    public void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ImagesItem imageItem = item;
        if (imageItem == null) {
            return;
        }
        Context context = getViewContext();
        // The panel is seeded from the item's defaultValue gallery, the same object that
        // ImagePickCallback refills and writes, rather than from readValue.
        ArrayList<Uri> uris = imageItem.defaultValue.uris;
        int selectedIndex = imageItem.selectedIndex;
        ImagePickCallback imagePickCallback = new ImagePickCallback(imageItem, this);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagePickCallback, "callback");
        ImagesPanelFragment imagesPickerDialog = new ImagesPanelFragment();
        imagesPickerDialog.onSelectedCallback = imagePickCallback;
        // The item's selectedIndex is passed as the panel's maxSelectCount.
        imagesPickerDialog.maxSelectCount = selectedIndex;

        if (uris != null) {
            imagesPickerDialog.selectedUris.addAll(uris);
        }

        BaseCardDialog.show(imagesPickerDialog, context, "ImagesPanelDialogFragment");
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    public final ImageView getImageView() {
        return (ImageView) imageView.getValue();
    }

    public ImagePreferenceHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public boolean interceptClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.interceptClick(view);
        ImagesItem imagesItem = item;
        if (imagesItem != null) {
            ImageGallery imageGallery = imagesItem.readValue(getViewContext());
            if (imageGallery.size() > 1) {
                // cycle the preview through the selected images
                selectedIndex += 1;
                // Wraps around: with 3 images, index 2 becomes 3 % 3 = 0. The gallery is read
                // again on each tap, so a gallery that has shrunk cannot leave the index past the
                // end.
                selectedIndex %= imageGallery.size();
                Uri uri = imageGallery.get(selectedIndex);
                Glide.with(getImageView()).load(uri).into(getImageView());
                return true;
            }
        }
        // No item, or a gallery of zero or one image, lets onClick open the panel.
        return false;
    }
}
