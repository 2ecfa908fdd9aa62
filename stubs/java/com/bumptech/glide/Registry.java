// Stand-in for Glide's Registry: the loader that fetches each model class (this stand-in fetches GlideUrls through it).
package com.bumptech.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registry {
    private final Map<Class<?>, ModelLoaderFactory<?, ?>> loaders = new ConcurrentHashMap<>();

    @NonNull
    public <Model, Data> Registry replace(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                                          @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        // Ignores dataClass, keeping one factory per model class; Glide keys loaders by model and
        // data class.
        loaders.put(modelClass, factory);
        return this;
    }

    @SuppressWarnings("unchecked")
    <Model, Data> ModelLoader<Model, Data> loader(Class<Model> modelClass) {
        return ((ModelLoaderFactory<Model, Data>) loaders.get(modelClass)).build();
    }
}
