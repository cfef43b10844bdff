/*
 * Round-trips preference items through app storage. Each value is written with one item and read
 * with a fresh item of the same key, so it must come from storage rather than a cache. Covered are
 * a palette with a translucent ARGB colour, a gallery with a URI containing a comma, and an
 * empty-key item that only caches. A converter that yields null and a double value are also
 * covered.
 */
package app.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.prefs.ColorItem;
import app.prefs.ImagesItem;
import app.prefs.NumberItem;
import app.prefs.PreferenceItem;
import app.value.ColorPalette;
import app.value.ImageGallery;

@RunWith(RobolectricTestRunner.class)
public class PreferenceValuesTest {

    @Test
    public void savedPalettesAndGalleriesReadBackTheSame() {
        Context context = RuntimeEnvironment.getApplication();
        ColorPalette palette = new ColorPalette();
        // 0x80123456 has its alpha at half, checking that alpha bits and negative ints survive
        // storage.
        palette.addValues(Color.GREEN, 0x80123456, Color.BLACK);
        new ColorItem("colors", new ColorPalette(), 0).writeValue(context, palette);
        ColorPalette read = new ColorItem("colors", new ColorPalette(), 0).readValue(context);
        assertEquals(Arrays.asList(Color.GREEN, 0x80123456, Color.BLACK), read.values);

        ImageGallery gallery = new ImageGallery();
        gallery.uris.add(Uri.parse("content://media/external/images/media/7"));
        // A comma inside a URI checks that the gallery's stored form still keeps the two URIs
        // apart and in order.
        gallery.uris.add(Uri.parse("file:///sdcard/a,b.png"));
        new ImagesItem("images", new ImageGallery(), 0).writeValue(context, gallery);
        ImageGallery readGallery = new ImagesItem("images", new ImageGallery(), 0).readValue(context);
        assertEquals(gallery.uris, readGallery.uris);
    }

    @Test
    public void emptyKeyOnlyCachesAndConverterFallsBackToTheValue() {
        Context context = RuntimeEnvironment.getApplication();
        // With an empty key the write lands only in the item's cache: the cached value is 8 while
        // a read from storage gives the default 3.
        NumberItem item = new NumberItem("", 3);
        item.writeValue(context, 8);
        assertEquals(8, (int) item.getCachedValue());
        assertEquals(3, (int) item.readValue(context));

        NumberItem converted = new NumberItem("number", 5);
        // A converter returning null makes readValue fall back to the default, 5 here.
        converted.setConverter(value -> null);
        assertEquals(5, (int) converted.readValue(context));
    }

    @Test
    public void doublesReadBackWhatWasWritten() {
        Context context = RuntimeEnvironment.getApplication();
        // The diamond makes this a Double item; the zero delta demands that 0.25 reads back
        // exactly.
        new PreferenceItem<>("ratio", 0.5).writeValue(context, 0.25);
        assertEquals(0.25, new PreferenceItem<>("ratio", 0.5).readValue(context), 0.0);
    }
}
