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

import com.bumptech.glide.Priority;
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

    private static <T> T load(ModelLoader<Uri, T> loader, Uri uri) {
        AtomicReference<Object> result = new AtomicReference<>();
        ModelLoader.LoadData<T> data = loader.buildLoadData(uri, 10, 10, new Options());
        data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<T>() {
            @Override
            public void onDataReady(T value) {
                result.set(value);
            }

            @Override
            public void onLoadFailed(Exception e) {
                result.set(e);
            }
        });
        return (T) result.get();
    }

    private static byte[] read(InputStream stream) throws Exception {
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

        ModelLoader<Uri, InputStream> streams = new UriLoader.StreamFactory(resolver).build(null);
        assertTrue(streams.handles(uri));
        assertTrue(streams.handles(Uri.parse("content://media/external/images/media/1")));
        assertTrue(streams.handles(Uri.parse("android.resource://liang.lollipop.ldream/1")));
        assertFalse(streams.handles(Uri.parse("https://example.com/a.png")));
        assertArrayEquals(bytes, read(load(streams, uri)));

        ModelLoaderFactory<Uri, ParcelFileDescriptor> parcels = new UriLoader.ParcelFileDescriptorFactory(resolver);
        ParcelFileDescriptor descriptor = load(parcels.build(null), uri);
        assertEquals(bytes.length, descriptor.getStatSize());

        ModelLoaderFactory<Uri, AssetFileDescriptor> assets = new UriLoader.AssetFileDescriptorFactory(resolver);
        AssetFileDescriptor asset = load(assets.build(null), uri);
        assertEquals(bytes.length, asset.getParcelFileDescriptor().getStatSize());
    }

    @Test
    public void objectLoaderHandsTheModelBack() {
        ModelLoader<Object, Object> loader = ((ObjectModelLoader.Factory<Object>) (Object) ObjectModelLoader.Factory.factory).build(null);
        Object model = new Object();
        assertTrue(loader.handles(model));
        ModelLoader.LoadData<Object> data = loader.buildLoadData(model, 1, 1, new Options());
        AtomicReference<Object> result = new AtomicReference<>();
        data.fetcher.loadData(Priority.LOW, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object value) {
                result.set(value);
            }

            @Override
            public void onLoadFailed(Exception e) {
                result.set(e);
            }
        });
        assertSame(model, result.get());
        assertEquals(Object.class, data.fetcher.getDataClass());
    }
}
