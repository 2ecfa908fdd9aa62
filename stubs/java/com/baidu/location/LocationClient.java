// Stand-in for com.baidu.location.LocationClient (Baidu Location SDK; the device's location is a host service).
// The position comes from a setting: the system property "baidu.location" = "latitude,longitude[,city]" gives a
// network fix (type 161); without it every fix is a failure (type 167). Fixes arrive on the main thread after
// start(), then every scan span (when > 0) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "baidu.location";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    /**
     * The context is ignored here, while the SDK's client needs it to reach the device's location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mFix);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            BDLocation location = readSetting();
            for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) {
                if (mStarted) l.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) mHandler.postDelayed(this, mOption.scanSpan);
        }
    };

    private static BDLocation readSetting() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null) return location;
        String[] f = setting.split(",");
        try {
            location.latitude = Double.parseDouble(f[0].trim());
            location.longitude = Double.parseDouble(f[1].trim());
            location.city = f.length > 2 ? f[2].trim() : null;
            location.radius = 30f;
            location.locType = BDLocation.TypeNetWorkLocation;
        } catch (RuntimeException e) {
            location.locType = BDLocation.TypeServerError;
        }
        return location;
    }
}
