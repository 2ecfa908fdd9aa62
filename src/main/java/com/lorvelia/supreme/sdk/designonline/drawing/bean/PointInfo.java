/*
 * Holds one point as two coordinate pairs, x/y and drawX/drawY, plus an id; the constructor logs
 * every argument at debug level before storing it.
 */
package com.lorvelia.supreme.sdk.designonline.drawing.bean;

import android.util.Log;

/**
 * 点信息
 */
public class PointInfo {

    public int x;
    public int y;
    public int drawX;
    public int drawY;
    public int id;

    public PointInfo(int x, int y, int drawX, int drawY, int id) {
        Log.d("PointInfo", "PointInfo() bbc>> with: x = [" + x + "], y = [" + y + "], drawX = [" + drawX + "], drawY = [" + drawY + "], id = [" + id + "]");
        this.x = x;
        this.y = y;
        this.drawX = drawX;
        this.drawY = drawY;
        this.id = id;
    }

    /**
     * Prints all five fields in declaration order.
     */
    @Override
    public String toString() {
        return "PointInfo{" +
                "x=" + x +
                ", y=" + y +
                ", drawX=" + drawX +
                ", drawY=" + drawY +
                ", id=" + id +
                '}';
    }
}
