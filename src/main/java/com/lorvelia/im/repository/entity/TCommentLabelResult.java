package com.lorvelia.im.repository.entity;

import java.util.List;

/**
 * The comment labels of the asked roles: member labels and report reasons.
 */
public class TCommentLabelResult {

    public List<TCommentLabel> label;
    /**
     * Report reasons share the label type; either list may be null.
     */
    public List<TCommentLabel> report;
}
