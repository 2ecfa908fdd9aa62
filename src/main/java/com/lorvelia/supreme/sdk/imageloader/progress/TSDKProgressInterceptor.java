/*
 * Listeners live in a static concurrent map keyed by the full url string, and a listener must be
 * in the map when the response arrives to take effect. intercept proceeds with the request. If a
 * listener exists for the url, it wraps the response body in ProgressBody, whose source counts
 * bytes as they are read and reports a whole percentage whenever the value changes. Reports come
 * on the thread that reads the body.
 */
package com.lorvelia.supreme.sdk.imageloader.progress;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 图片请求的 OkHttp 拦截器: 为已注册监听的 url 统计响应体读取进度, 百分比变化时通知监听.
 */
public class TSDKProgressInterceptor implements Interceptor {
    private static final Map<String, TSDKProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, TSDKProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = chain.request().url().toString();
        if (response.body() == null || !LISTENERS.containsKey(url)) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(url, response.body())).build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            // The buffered source is created once and reused, so the byte count runs across all
            // reads of this body.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    private int reported = -1;

                    @Override
                    public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        read += count == -1 ? 0 : count;
                        // Example: with a total of 2000 bytes, 500 bytes read gives 25. End of
                        // stream (-1) always gives 100. An unknown length of -1 or 0 keeps the
                        // last reported value, so nothing is sent until the end.
                        int progress = count == -1 ? 100 : total > 0 ? (int) (read * 100 / total) : reported;
                        TSDKProgressListener listener = LISTENERS.get(url);
                        // The listener is looked up on every read, so removing it mid-download
                        // stops further reports.
                        if (listener != null && progress != reported) {
                            reported = progress;
                            listener.onProgress(progress);
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
