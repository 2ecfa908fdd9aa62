package com.lorvelia.supreme.sdk.net;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * A request as the http client sends it, built by RequestFactory from an AbstractReqParams:
 * full url, headers, body params, files and, for downloads, the listener.
 */
public class Request {
    /**
     * Same id as the AbstractReqParams it came from. cancelRequest uses it.
     */
    private final UUID reqId;
    private final ReqType reqType;
    private final String reqUrl;
    private final Map<String, String> headers;
    private final Map<String, Object> reqParams;
    private final Map<String, File> reqFiles;
    private final PostMediaType mediaType;
    private final DownLoadListener downLoadListener;

    /**
     * Keeps the given maps as they are, without copying.
     */
    public Request(UUID reqId, ReqType reqType, String reqUrl, Map<String, String> headers, Map<String, Object> reqParams,
                   Map<String, File> reqFiles, PostMediaType mediaType, DownLoadListener downLoadListener) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqUrl = reqUrl;
        this.headers = headers;
        this.reqParams = reqParams;
        this.reqFiles = reqFiles;
        this.mediaType = mediaType;
        this.downLoadListener = downLoadListener;
    }

    public UUID getReqId() {
        return reqId;
    }

    public ReqType getReqType() {
        return reqType;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Body params; null for GET and for JSON bodies without params. */
    public Map<String, Object> getReqParams() {
        return reqParams;
    }

    /**
     * Null when the request sends no files. An empty map is treated the same as null.
     */
    public Map<String, File> getReqFiles() {
        return reqFiles;
    }

    public PostMediaType getMediaType() {
        return mediaType;
    }

    public DownLoadListener getDownLoadListener() {
        return downLoadListener;
    }

    /**
     * Receives a download on the main thread: start, then progress 0..1, then the written file or
     * the error message.
     */
    public abstract static class DownLoadListener {
        /**
         * Public and mutable. ReqType.DOWNLOAD writes the reply to this path.
         */
        public String filePath;

        public DownLoadListener(String filePath) {
            this.filePath = filePath;
        }

        public abstract void start();

        public abstract void loading(float progress);

        public abstract void complete(File file);

        public abstract void error(String msg);
    }
}
