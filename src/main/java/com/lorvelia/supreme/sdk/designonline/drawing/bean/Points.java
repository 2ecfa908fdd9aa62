package com.lorvelia.supreme.sdk.designonline.drawing.bean;

/**
 * One stroke point on the wire, each axis scaled to 0..1000.
 */
public class Points {
    public int x;
    public int y;

    /**
     * Example: the centre of the canvas is (500, 500).
     */
    public Points(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
