package com.lorvelia.supreme.sdk.net;

public enum ReqType {
    /**
     * GET and DOWNLOAD both send their params in the query.
     */
    GET,
    POST,
    /** Streams the reply into Request.DownLoadListener.filePath. */
    DOWNLOAD
}
