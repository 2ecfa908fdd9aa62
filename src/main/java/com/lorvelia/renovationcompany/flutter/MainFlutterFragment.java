package com.lorvelia.renovationcompany.flutter;

import android.content.Context;

import com.lorvelia.renovationcompany.MyApplication;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter page of MainActivity, on the app's main engine. isHidden tells whether the IM tab is
 * hidden (the Flutter page showing): _hideImFragment sets it, _showImFragment clears it.
 */
public class MainFlutterFragment extends FlutterFragment {

    /**
     * Starts true because the IM tab begins hidden. It is static, so all instances share it and it
     * resets only when the process starts.
     */
    public static boolean isHidden = true;

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return MyApplication.mainEngine;
    }
}
