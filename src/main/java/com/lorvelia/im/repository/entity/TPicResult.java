package com.lorvelia.im.repository.entity;

/**
 * An uploaded picture: its path on the server and its id.
 */
public class TPicResult {

    /**
     * A path on the server, not a local file; id names the upload.
     */
    private String filePath;
    private String id;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
