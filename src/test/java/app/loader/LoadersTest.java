/*
 * Checks the loaders that give Glide data from a Uri or from any object, by running each fetcher
 * directly and reading what its callback delivered. The load helper builds load data at a fixed 10
 * by 10 size and returns whatever the callback stored. A failure therefore comes back as the
 * exception in place of data and fails the test where it is used. The Uri test writes four bytes
 * to a temp file and checks which schemes the stream loader accepts. It then checks that the
 * stream, parcel and asset loaders each reach those same bytes.
 */
package app.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    /**
     * The result is read as soon as loadData returns, so this only sees a value when the fetcher
     * calls back synchronously; a later callback would leave null.
     */
    private static <M, T> T load(ModelLoader<M, T> loader, M model) {
        AtomicReference<Object> result = new AtomicReference<>();
        ModelLoader.LoadData<T> data = loader.buildLoadData(model, 10, 10, new Options());
        data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<T>() {
            @Override
            public void onDataReady(T value) {
                result.set(value);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // Storing the exception in the same slot turns a failed load into an Exception
                // returned as T, which breaks the caller's cast or assertion.
                result.set(e);
            }
        });
        return (T) result.get();
    }

    private static byte[] read(InputStream stream) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uriFactoriesAcceptLocalSchemesAndOpenThem() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file = File.createTempFile("image", ".bin");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.fromFile(file);

        Registry registry = Glide.get(RuntimeEnvironment.getApplication()).getRegistry();
        // prepend puts this factory ahead of the registry's other Uri loaders, so the first loader
        // returned for a file Uri is the UriLoader.
        registry.prepend(Uri.class, InputStream.class, new UriLoader.StreamFactory(resolver));
        ModelLoader<Uri, InputStream> streams =
                (ModelLoader<Uri, InputStream>) registry.getModelLoaders(uri).get(0);
        assertTrue(streams instanceof UriLoader);
        assertTrue(streams.handles(uri));
        // Besides file, the content and android.resource schemes are accepted, while an https
        // address is left to other loaders.
        assertTrue(streams.handles(Uri.parse("content://media/external/images/media/1")));
        assertTrue(streams.handles(Uri.parse("android.resource://liang.lollipop.ldream/1")));
        assertFalse(streams.handles(Uri.parse("https://example.com/a.png")));
        assertArrayEquals(bytes, read(load(streams, uri)));

        // The parcel and asset factories are built directly rather than through the registry; a
        // stat size of 4 shows each opened the file just written.
        ModelLoaderFactory<Uri, ParcelFileDescriptor> parcels = new UriLoader.ParcelFileDescriptorFactory(resolver);
        ParcelFileDescriptor descriptor = load(parcels.build(null), uri);
        assertEquals(bytes.length, descriptor.getStatSize());

        ModelLoaderFactory<Uri, AssetFileDescriptor> assets = new UriLoader.AssetFileDescriptorFactory(resolver);
        AssetFileDescriptor asset = load(assets.build(null), uri);
        assertEquals(bytes.length, asset.getParcelFileDescriptor().getStatSize());
    }

    @Test
    public void objectLoaderHandsTheModelBack() {
        Registry registry = Glide.get(RuntimeEnvironment.getApplication()).getRegistry();
        registry.append(StringBuilder.class, StringBuilder.class, new ObjectModelLoader.Factory<>());
        StringBuilder model = new StringBuilder("model");
        ModelLoader<StringBuilder, StringBuilder> loader =
                (ModelLoader<StringBuilder, StringBuilder>) registry.getModelLoaders(model).get(0);
        // Appended rather than prepended, the object factory is still first for StringBuilder, as
        // this assertion checks.
        assertTrue(loader instanceof ObjectModelLoader);
        // assertSame proves the fetcher hands back the very model instance, not a copy or a
        // rebuilt value.
        assertSame(model, load(loader, model));
        // The fetcher reports the model's own class as its data class.
        assertEquals(StringBuilder.class, loader.buildLoadData(model, 1, 1, new Options()).fetcher.getDataClass());
    }
}
