// Stand-in for Aliyun's VOD upload client (the cloud storage can't be had). It keeps the queue of
// added files and uploads them in order on a worker thread: the upload address is, as in the real
// service, Base64 of a JSON object with "Endpoint", "Bucket" and "FileName"; the file is PUT to
// Endpoint/Bucket/FileName with the upload auth and the video's metadata as headers. A JSON reply may
// carry "VideoId" and "ImageURL". pause() stops after the current file, resume() goes on;
// cancelFile(path) drops the path's queued file.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads queued files one at a time on its own thread, with one PUT per file, and never calls the
 * retry callbacks. Aliyun's client uploads in parts through its object storage SDK and retries on
 * network errors. This stub also ignores the Context and has no stop, listFiles or clearFiles.
 */
public class VODUploadClientImpl {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Deque<UploadFileInfo> queue = new ArrayDeque<>();
    private VODUploadCallback callback;
    private volatile boolean paused;
    private boolean running;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    public synchronized void start() {
        paused = false;
        if (!running) {
            running = true;
            worker.execute(this::drain);
        }
    }

    public synchronized void cancelFile(String filePath) {
        queue.removeIf(info -> info.getFilePath().equals(filePath));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        start();
    }

    private void drain() {
        while (true) {
            UploadFileInfo info;
            synchronized (this) {
                info = paused ? null : queue.poll();
                if (info == null) {
                    running = false;
                    return;
                }
            }
            upload(info);
        }
    }

    private void upload(UploadFileInfo info) {
        callback.onUploadStarted(info);
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            callback.onUploadFailed(info, "FileNotExist", "file not exist: " + info.getFilePath());
            return;
        }
        try {
            JSONObject address = new JSONObject(new String(Base64.decode(String.valueOf(info.getUploadAddress()), Base64.DEFAULT), "UTF-8"));
            String url = address.getString("Endpoint") + "/" + address.getString("Bucket") + "/" + address.getString("FileName");
            VodInfo vodInfo = info.getVodInfo();
            Request.Builder request = new Request.Builder().url(url)
                    .put(new ProgressBody(info, file))
                    .header("Authorization", String.valueOf(info.getUploadAuth()));
            if (vodInfo.getTitle() != null) {
                request.header("x-vod-title", Base64.encodeToString(vodInfo.getTitle().getBytes("UTF-8"), Base64.NO_WRAP));
            }
            if (vodInfo.getCateId() != null) {
                request.header("x-vod-cate-id", String.valueOf(vodInfo.getCateId()));
            }
            try (Response response = client.newCall(request.build()).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    callback.onUploadFailed(info, String.valueOf(response.code()), body.isEmpty() ? response.message() : body);
                    return;
                }
                JSONObject reply = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
                callback.onUploadSucceed(info, new VodUploadResult(reply.optString("VideoId", null), reply.optString("ImageURL", null)));
            }
        } catch (IOException | org.json.JSONException | IllegalArgumentException e) {
            callback.onUploadFailed(info, "UploadFailed", e.getMessage());
        }
    }

    private class ProgressBody extends RequestBody {
        private final UploadFileInfo info;
        private final File file;

        ProgressBody(UploadFileInfo info, File file) {
            this.info = info;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callback.onUploadProgress(info, written, total);
                }
            });
            counting.writeAll(Okio.source(file));
            counting.flush();
        }
    }
}
