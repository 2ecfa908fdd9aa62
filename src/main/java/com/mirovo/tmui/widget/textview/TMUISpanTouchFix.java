/*
 * Single-method contract through which an implementer receives a boolean touch-span hit flag.
 */
package com.mirovo.tmui.widget.textview;

public interface TMUISpanTouchFix {
    public void setTouchSpanHit(boolean hit);
}
