package com.lorvelia.supreme.sdk.net;

import java.io.IOException;
import java.util.UUID;

/**
 * Transport behind RequestManager (TOkHttpClient by default): sends one Request and returns the
 * reply body.
 */
public abstract class AbstractHttpClient {

    public abstract long getConnectTimeout();

    public abstract long getReadTimeout();

    public abstract long getWriteTimeout();

    public abstract String doGet(Request request) throws IOException;

    public abstract String doPost(Request request) throws IOException;

    public abstract String doUpload(Request request) throws IOException;

    /** Runs in the background and reports to the request's DownLoadListener. */
    public abstract void doDownLoad(Request request) throws IOException;

    public abstract void cancelRequest(UUID requestId);

    /**
     * GET, download (returns null at once), POST with files as multipart upload, other POSTs.
     */
    public String doRequest(Request request) throws IOException {
        switch (request.getReqType()) {
            case GET:
                return doGet(request);
            case DOWNLOAD:
                // Downloads report through the listener, so callers get no body.
                doDownLoad(request);
                return null;
            default:
                // A null file map and an empty one both fall through to a plain POST.
                if (request.getReqFiles() != null && !request.getReqFiles().isEmpty()) {
                    return doUpload(request);
                }
                return doPost(request);
        }
    }
}
