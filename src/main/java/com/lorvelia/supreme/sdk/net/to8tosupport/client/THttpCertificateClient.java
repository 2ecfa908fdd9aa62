package com.lorvelia.supreme.sdk.net.to8tosupport.client;

import android.content.Context;

import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupport;
import com.lorvelia.supreme.sdk.net.utils.HttpsUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's OkHttp client: 30 s timeouts, a 10 MB cache in the app's cache dir, the support's
 * event listener and interceptors; when the support is in debug mode it accepts every certificate
 * and host name (for packet capture), like TOkHttpClient in debug.
 */
public class THttpCertificateClient {

    public static OkHttpClient defaultClient(Context context) {
        TSDKSupport support = TSDKHttpEngine.getTSDKSupport();
        // Each call builds a new client with its own Cache object on the "supreme_net" dir. The
        // size is 10 * 1024 * 1024 = 10485760 bytes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), "supreme_net"), 10 * 1024 * 1024));
        if (support.getEventListenerFactory() != null) {
            builder.eventListenerFactory(support.getEventListenerFactory());
        }
        // The environment interceptor sees each call once, before redirects and the cache. The
        // network interceptor sees every actual network exchange.
        if (support.getEnvironmentInterceptor() != null) {
            builder.addInterceptor(support.getEnvironmentInterceptor());
        }
        if (support.getNetWorkInterceptor() != null) {
            builder.addNetworkInterceptor(support.getNetWorkInterceptor());
        }
        if (support.isAppDebug()) {
            // Null certificates make HttpsUtil use a trust manager that accepts every server. The
            // verifier below accepts every host name.
            HttpsUtil.SSLParams sslParams = HttpsUtil.getSslSocketFactory(null, null, null);
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
        }
        return builder.build();
    }
}
