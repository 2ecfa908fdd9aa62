/*
 * Message holding a path of Points; id defaults to -1, type 1, index 0.
 */
package com.lorvelia.supreme.sdk.designonline.drawing.bean;

import java.util.List;

public class PushMsg {
    public List<Points> path;
    public int id = -1;
    public int type = 1;
    public int index = 0;

    public PushMsg() {
    }
}
