// Stand-in for Glide's okhttp3 integration (an AAR): fetches a GlideUrl through the given OkHttp client.
package com.bumptech.glide.integration.okhttp3;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    /** The body's stream; closing it releases the connection. A status other than 2xx fails. */
    @NonNull
    @Override
    public InputStream open(@NonNull GlideUrl url) throws IOException {
        // None of the GlideUrl's headers are sent; Glide's OkHttp fetcher adds each of them to the
        // request.
        Response response = client.newCall(new Request.Builder().url(url.toStringUrl()).build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("Request failed with status code: " + response.code());
        }
        return response.body().byteStream();
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build() {
            return new OkHttpUrlLoader(client);
        }
    }
}
