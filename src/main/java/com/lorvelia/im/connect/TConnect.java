/*
 * Connection target that takes its id as a long or a string, converting the long with
 * String.valueOf; saveAction does nothing.
 */
package com.lorvelia.im.connect;

public class TConnect extends IConnect {

    public TConnect(long targetId, String targetName) {
        this(String.valueOf(targetId), targetName);
    }

    public TConnect(String targetId, String targetName) {
        super(targetId, targetName);
    }

    @Override
    public void saveAction() {}
}
