// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu Map SDK, native AAR not on Maven Central): remembers that the
// map SDK was initialised and which coordinate type the app asked for.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType type) {
        sCoordType = type;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
