// Stand-in for Flutter's FlutterEngine: its DartExecutor and its plugins. Like the real engine it
// registers the generated plugin registrant (io.flutter.plugins.GeneratedPluginRegistrant) when the
// app has one.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterEngineConnectionRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new FlutterEngineConnectionRegistry(context.getApplicationContext(), dartExecutor);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ClassNotFoundException e) {
            // no plugins
        } catch (ReflectiveOperationException e) {
            // Flutter's engine logs this failure instead of throwing.
            throw new IllegalStateException(e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return plugins;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
