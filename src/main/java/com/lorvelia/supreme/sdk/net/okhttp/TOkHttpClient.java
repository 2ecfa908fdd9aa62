/*
 * Runs the SDK's GET, POST, multipart upload and file download requests through a single OkHttp
 * client. Each request becomes an OkHttp request with headers copied from the Request. The
 * resulting call is stored under the request's UUID before it runs and removed once it finishes,
 * which lets cancelRequest find and cancel it. GET, POST and upload block and return the response
 * body as a string. Download is enqueued, and its listener is told of start, progress, completion
 * or error on the main thread.
 */
package com.lorvelia.supreme.sdk.net.okhttp;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lorvelia.supreme.sdk.net.AbstractHttpClient;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.Request;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.utils.HttpsUtil;
import com.lorvelia.supreme.sdk.net.utils.JsonUtil;
import com.lorvelia.supreme.sdk.net.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.CacheControl;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class TOkHttpClient extends AbstractHttpClient {

    /**
     * Calls in flight, keyed by request UUID. enterCall adds an entry before a call runs; popCall
     * or cancelRequest removes it. A second request with the same UUID replaces the earlier entry.
     */
    private Map<UUID, Call> mCallMap = new HashMap<>();

    /**
     * Evaluated once, when the class loads: the external storage root plus the "supreme_net"
     * folder.
     */
    private static final String HTTP_CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "supreme_net";

    private OkHttpClient mClient;
    /**
     * Defaults to false. Only doGet reads it, and it does so on every call, so a change affects
     * later GETs.
     */
    private boolean cacheOnly;

    public TOkHttpClient() {
        // These SSL parameters are used only in the debug branch below.
        HttpsUtil.SSLParams sslParams = HttpsUtil.getSslSocketFactory(null, null, null);

        File cacheDirectory = new File(HTTP_CACHE_DIR);
        // Creates the directory and any missing parents before the Cache is built on it.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The timeouts come from the overridable getters, 120000 ms each. The disk cache is capped
        // at 10 * 1024 * 1024 = 10485760 bytes.
        builder
                .connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(getWriteTimeout(), TimeUnit.MILLISECONDS)
                .cache(new Cache(cacheDirectory, 10 * 1024 * 1024));

        if (TSDKHttpEngine.isDebug()) {
            //仅调试版跳过证书与主机名校验，便于抓包
            builder
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    })
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } else {//非调试版禁止代理
            // NO_PROXY makes OkHttp connect directly and ignore any system proxy setting.
            builder.proxy(Proxy.NO_PROXY);
        }
        // All requests share this client until setClient replaces it.
        mClient = builder.build();
    }

    /**
     * The replacement client carries its own cache, timeouts and TLS settings; nothing from the
     * constructor is reapplied. It is used from the next enterCall, and calls already created keep
     * the old client.
     */
    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    @Override
    public long getConnectTimeout() {
        // 120 * 1000 ms is two minutes. The constructor feeds all three getters into the builder,
        // so a subclass override changes the client's timeouts.
        return 120 * 1000;
    }

    @Override
    public long getReadTimeout() {
        return 120 * 1000;
    }

    @Override
    public long getWriteTimeout() {
        return 120 * 1000;
    }

    @Override
    public String doGet(Request reqParams) throws IOException {
        okhttp3.Request request = null;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // FORCE_CACHE answers from the disk cache without using the network. When nothing usable
        // is cached, OkHttp returns a 504 response, and that body is what gets returned.
        if (cacheOnly) {
            request = builder
                    .headers(buildHeaders(reqParams, builder))
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .url(reqParams.getReqUrl())
                    .build();
        } else {
            request = builder
                    .headers(buildHeaders(reqParams, builder))
                    .url(reqParams.getReqUrl())
                    .build();
        }
        // execute() blocks this thread. Because the call is registered first, cancelRequest from
        // another thread can abort it, and execute then throws IOException. The body is returned
        // whatever the HTTP status.
        String res = enterCall(reqParams.getReqId(), request).execute().body().string();
        popCall(reqParams.getReqId());
        return res;
    }

    @Override
    public String doPost(Request reqParams) throws IOException {
        RequestBody body = null;
        if (reqParams.getReqParams() != null) {
            // For FORM, each value passes through JsonUtil.toJson and becomes one form field named
            // by its key.
            if (reqParams.getMediaType() == PostMediaType.FORM) {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, Object> item : reqParams.getReqParams().entrySet()) {
                    builder.add(item.getKey(), JsonUtil.toJson(item.getValue()));
                }
                body = builder.build();
            } else {
                // For any other media type, the whole parameter map is serialized as one body, and
                // its content type is parsed from the media type's string form.
                body = RequestBody.create(
                        MediaType.parse(reqParams.getMediaType().toString()),
                        JsonUtil.toJson(reqParams.getReqParams()));
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder
                .headers(buildHeaders(reqParams, builder))
                .url(reqParams.getReqUrl());
        if (body != null) {
            builder.post(body);
        } else {
            // OkHttp requires a body for POST. An empty byte array with a null media type sends a
            // zero-length body without a Content-Type.
            builder.post(RequestBody.create(null, new byte[0]));
        }
        okhttp3.Request request = builder.build();
        String res = enterCall(reqParams.getReqId(), request).execute().body().string();
        popCall(reqParams.getReqId());
        return res;
    }

    @Override
    public String doUpload(Request reqParams) throws IOException {
        // Parameters become text parts first, then each file becomes its own part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (reqParams.getReqParams() != null) {
            for (Map.Entry<String, Object> stringObjectEntry : reqParams.getReqParams().entrySet()) {
                builder.addFormDataPart(stringObjectEntry.getKey(), JsonUtil.toJson(stringObjectEntry.getValue()));
            }
        }

        if (reqParams.getReqFiles() != null) {
            for (Map.Entry<String, File> entry : reqParams.getReqFiles().entrySet()) {
                File file = entry.getValue();
                // Every file part gets the same content type, taken from the request's media type.
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(reqParams.getMediaType().toString()),
                        file);
                // The filename is percent-encoded by Uri.encode. For example, "a b.png" is sent as
                // "a%20b.png".
                builder.addFormDataPart(entry.getKey(), Uri.encode(file.getName()), fileBody);
            }
        }

        okhttp3.Request.Builder request = new okhttp3.Request.Builder();
        okhttp3.Request realRequest = request
                .headers(buildHeaders(reqParams, request))
                .url(reqParams.getReqUrl())
                .post(builder.build())
                .build();
        String res = enterCall(reqParams.getReqId(), realRequest).execute().body().string();
        popCall(reqParams.getReqId());
        return res;
    }

    @Override
    public void doDownLoad(Request reqParams) throws IOException {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        okhttp3.Request request = requestBuilder
                .headers(buildHeaders(reqParams, requestBuilder))
                .url(reqParams.getReqUrl())
                .tag("DOWNLOAD")
                .build();
        final Request.DownLoadListener downLoadListener = reqParams.getDownLoadListener();
        final Handler handler = new Handler(Looper.getMainLooper());
        // start is posted before the call is enqueued. Because every later callback goes through
        // the same handler, start reaches the listener first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downLoadListener != null) {
                    downLoadListener.start();
                }
            }
        });
        enterCall(reqParams.getReqId(), request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downLoadListener != null) {
                            downLoadListener.error(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Without a listener there is no target path, so the body is not read and only the
                // map entry is dropped.
                if (downLoadListener == null) {
                    popCall(reqParams.getReqId());
                    return;
                }
                // The response is closed to release its connection. The code is copied into a
                // final local for the posted runnable; a 404 is reported as "HTTP 404".
                if (!response.isSuccessful()) {
                    final int code = response.code();
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downLoadListener.error("HTTP " + code);
                        }
                    });
                    popCall(reqParams.getReqId());
                    return;
                }
                InputStream is = null;
                byte[] buff = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength() is -1 when the server sends no length.
                    final long total = response.body().contentLength();
                    long sum = 0;

                    // FileOutputStream overwrites any existing file. If it cannot be opened, for
                    // example because the parent folder is missing, the catch below reports the
                    // error.
                    final File file = new File(downLoadListener.filePath);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        sum += len;
                        // Progress is the fraction of bytes written so far. For example, 512 of
                        // 2048 bytes gives 0.25. One runnable is posted per read of up to 2048
                        // bytes.
                        final float progress = (float) sum * 1.0f / total;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (downLoadListener != null) {
                                    downLoadListener.loading(progress);
                                }
                            }
                        });
                    }
                    fos.flush();
                    // Posted after every progress runnable, so complete reaches the listener last.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downLoadListener != null) {
                                downLoadListener.complete(file);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downLoadListener != null) {
                                downLoadListener.error(e.getMessage());
                            }
                        }
                    });
                } finally {
                    // Both streams are closed whether or not copying succeeded.
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                // Reached after a successful copy or a caught failure, and drops the call's entry.
                popCall(reqParams.getReqId());
            }
        });
    }

    @Override
    public void cancelRequest(UUID requestId) {
        Call call = mCallMap.remove(requestId);
        if (call != null) {
            LogUtil.e(TOkHttpClient.class.getSimpleName(), "cancel ----> " + requestId.toString());
            call.cancel();
        }
    }

    /**
     * Creates the call from the current mClient and registers it under key, replacing any call
     * already stored for that UUID.
     */
    private Call enterCall(UUID key, okhttp3.Request request) {
        Call call = mClient.newCall(request);
        mCallMap.put(key, call);
        return call;
    }

    /**
     * Returns the removed call; the callers in this class ignore it.
     */
    private Call popCall(UUID key) {
        return mCallMap.remove(key);
    }

    /**
     * Builds a new Headers from the request's map, or an empty one when the map is null. Each name
     * is also removed from the given builder. OkHttp rejects an invalid name or value here by
     * throwing.
     */
    private Headers buildHeaders(Request reqParams, okhttp3.Request.Builder builder) {
        Headers.Builder b = new Headers.Builder();
        if (reqParams.getHeaders() != null) {
            for (Map.Entry<String, String> item : reqParams.getHeaders().entrySet()) {
                builder.removeHeader(item.getKey());
                b.add(item.getKey(), item.getValue());
            }
        }
        return b.build();
    }

}
