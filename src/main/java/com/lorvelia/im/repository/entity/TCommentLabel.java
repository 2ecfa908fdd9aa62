package com.lorvelia.im.repository.entity;

/**
 * A label (or report reason) of the comment label tree.
 */
public class TCommentLabel {

    public String propertyName;
    public String wholeCode;
    public String description;
    /**
     * An int status code; when absent it reads as 0.
     */
    public int propertyStatus;
}
