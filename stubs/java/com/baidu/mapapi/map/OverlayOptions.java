// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu Map SDK): what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
