/*
 * Glide model loader that accepts Uris with file, android.resource or content schemes and opens
 * them through a ContentResolver. UriLoader delegates opening to a UriOpener strategy. Each of the
 * three factories is both the ModelLoaderFactory that Glide registers and the opener that the
 * built loader calls back into, and each fixes whether data arrives as an InputStream, an
 * AssetFileDescriptor or a ParcelFileDescriptor.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Immutable. Any other scheme, such as http, makes handles return false, and a Uri without a
     * scheme gives null, which the set also reports as absent.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    ContentResolver.SCHEME_FILE,
                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT
            )));

    /**
     * Supplied by the factory that builds this loader and shared by every load it serves.
     */
    public final UriOpener<Data> opener;

    @Override
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The key is the Uri alone, so width, height and options do not split cache entries; the
        // opener only creates the fetcher, which opens data when Glide calls loadData.
        return new LoadData<Data>(new ObjectKey(uri), opener.open(uri));
    }

    public UriLoader(UriOpener<Data> opener) {
        this.opener = opener;
    }

    /**
     * Opens a resource for the given {@link Uri} and returns {@link Data}.
     *
     * @param <Data> The type of data that will be returned.
     */
    public interface UriOpener<Data> {

        /**
         * Returns a {@link DataFetcher} for the {@link Data} contained
         * by the resource at the given {@link Uri}.
         *
         * @param uri The uri of the resource.
         */
        DataFetcher<Data> open(Uri uri);

    }

    /**
     * The default factory for {@link UriLoader}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            UriOpener<InputStream> {

        /**
         * The resolver that every fetcher from this factory opens Uris through.
         */
        public final ContentResolver resolver;

        public StreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader that uses this factory as its opener, so all of them
            // share one resolver.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }


        @Override
        public DataFetcher<InputStream> open(Uri uri) {
            // The fetcher opens the Uri as a stream through the resolver.
            return new StreamLocalUriFetcher(resolver, uri);
        }
    }


    /**
     * Same shape as StreamFactory; only the fetcher returned by open differs.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriOpener<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            // The new loader calls back into this factory's open for each Uri.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> open(Uri uri) {
            // The fetcher opens the Uri as an AssetFileDescriptor through the resolver.
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }
    }

    /**
     * The default factory for {@link UriLoader}s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriOpener<ParcelFileDescriptor> {

        /**
         * The resolver passed to every file descriptor fetcher this factory creates.
         */
        public final ContentResolver resolver;

        /**
         * Constructor for the factory.
         *
         * @param resolver Used to open the data at a {@link Uri}.
         */
        public ParcelFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            // As in the other factories, the loader's opener is this factory.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> open(Uri uri) {
            // The fetcher opens the Uri as a ParcelFileDescriptor through the resolver.
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }
    }
}
