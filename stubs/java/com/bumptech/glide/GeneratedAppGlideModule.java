// Stand-in for Glide's GeneratedAppGlideModule: the base of the class that Glide's annotation processor writes for the
// app's @GlideModule (here written by hand: com.bumptech.glide.GeneratedAppGlideModuleImpl), found by name when Glide starts.
package com.bumptech.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

abstract class GeneratedAppGlideModule extends AppGlideModule {
    @Nullable
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }
}
