// Stand-in for Flutter's PluginRegistry: the v1 Registrar and the activity-result listener.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
