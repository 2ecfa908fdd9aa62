/*
 * Shows the app's main Flutter engine in its own activity, started from anywhere in the app. The
 * Dart route to show travels in the intent, and onCreate hands it to Dart.
 */
package com.lorvelia.renovationcompany.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;

/**
 * The second Flutter page: shows the main engine over the current screen and asks Dart to open the
 * given path in it. _popEventFlutterPage closes it.
 */
public class EventFlutterActivity extends FlutterActivity {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_PARAMETER = "parameter";

    /**
     * Starts the page from the application context, so it can be called without an activity. The
     * parameter map goes through the intent as a Serializable.
     */
    public static void defaultStart(String path, HashMap parameter) {
        Intent intent = new Intent(MyApplication.getContext(), EventFlutterActivity.class);
        // Starting an activity from a non-activity context needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_PARAMETER, parameter);
        MyApplication.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state the activity is being recreated and the route was already pushed on the
        // shared engine, so pushing it again would open the page twice.
        if (savedInstanceState == null) {
            CrossPlatformInteractionUtil.platformPushFlutter(getIntent().getStringExtra(EXTRA_PATH),
                    (HashMap) getIntent().getSerializableExtra(EXTRA_PARAMETER));
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // The same engine backs MainFlutterFragment, so both pages share one Dart state and route
        // stack. Because the engine comes from the host, closing this activity does not destroy
        // it.
        return MyApplication.mainEngine;
    }
}
