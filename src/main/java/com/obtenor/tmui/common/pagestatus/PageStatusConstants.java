/*
 * Built-in page status codes, with PAGESTATUS_NORMAL the highest so codes from
 * PageStatusConfig.generateStatusCode start above it.
 */
package com.obtenor.tmui.common.pagestatus;

public final class PageStatusConstants {
    public static final int PAGESTATUS_LOADING = 1;
    public static final int PAGESTATUS_LOADING_TRANSLUCENT = 2;
    public static final int PAGESTATUS_EMPTY = 3;
    public static final int PAGESTATUS_NO_NETWORK = 4;
    public static final int PAGESTATUS_NET_ERROR = 5;
    public static final int PAGESTATUS_NORMAL = 6;
    /**
     * As a Java int this hex literal is -1.
     */
    public static final int INVALIDE_RES_ID = 0xffffffff;
}
