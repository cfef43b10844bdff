/*
 * Glide model loader that treats any model as its own data. Every model is accepted, keyed by the
 * model object itself, and handed back unchanged by a fetcher that completes at once and reports
 * DataSource.LOCAL. The Factory returns the one shared loader instance for every model type.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public class ObjectModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * Holds no state, so one instance can serve every model type through the unchecked cast in
     * Factory.build.
     */
    public static final ObjectModelLoader<?> instance = new ObjectModelLoader<>();

    @Override
    public boolean handles(Model model) {
        return true;
    }

    @Override
    public LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        // ObjectKey compares models with equals and hashCode, so equal models share cache entries
        // whatever the size or options.
        return new LoadData<Model>(new ObjectKey(model), new ObjectFetcher<Model>(model));
    }

    @Deprecated
    public ObjectModelLoader() {}

    public static class ObjectFetcher<Model> implements DataFetcher<Model> {

        public final Model model;

        public ObjectFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // Delivers the model directly on the calling thread; nothing is opened, so cleanup and
            // cancel have nothing to undo.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<Model> getDataClass() {
            // The model's runtime class, so a String model reports String.class.
            return (Class<Model>) model.getClass();
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    /**
     * The default factory for returning {@link ObjectModelLoader}s.
     *
     * @param <Model> The type of data that will be loaded.
     */
    public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final Factory<?> factory = new Factory<>();

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // Unchecked cast of the shared wildcard instance; it holds because the loader never
            // depends on its type argument.
            return (ModelLoader<Model, Model>) instance;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        /**
         * Construct a factory that will cache and reuse the default {@link
         * ObjectModelLoader}.
         */
        @Deprecated
        public Factory() {}
    }
}
