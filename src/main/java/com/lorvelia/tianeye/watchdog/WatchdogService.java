/*
 * Shows a draggable overlay console that prints whatever the shared TianEye instance sends to a
 * registered Watchdog observer. onCreate caches the status bar height. The first onStartCommand
 * inflates the console layout, registers an anonymous Watchdog that feeds each notification
 * through a ConsoleBuffer into the console TextView, wires the stop button, and then adds the view
 * to the WindowManager. Touches on the view record the grab offset on ACTION_DOWN and move the
 * window on MOVE and UP. onDestroy removes the overlay and unregisters the watchdog stored at
 * start.
 */
package com.lorvelia.tianeye.watchdog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.tianeye.R;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.util.Utils;

import java.util.Observable;

public class WatchdogService extends Service {
    public static final String SERVICE_ACTION = "com.lorvelia.tianeye.watchdog.WatchdogService";
    private static final String LOG_TAG = "TianEye-" + WatchdogService.class.getSimpleName();

    public static boolean isStop = false;
    private WindowManager.LayoutParams wmParams;
    private WindowManager windowManager = null;
    private View viFloatingWindow;
    private TextView txtConsole;
    /**
     * Touch point inside the view, recorded on ACTION_DOWN, so the spot grabbed stays under the
     * finger while dragging. It is reset to 0 on ACTION_UP.
     */
    private float mTouchStartX, mTouchStartY;
    /**
     * Latest raw finger position on screen, with y shifted by the status bar height; read by
     * updateViewPosition.
     */
    private float x, y;
    /**
     * Set on the first onStartCommand so that later start requests neither add a second overlay
     * nor register another watchdog.
     */
    private boolean isFloating;
    /**
     * Kept so onDestroy can pass the same observer instance to removeWatchdog.
     */
    private Watchdog watchdog;

    private int statusBarHeight;
    private boolean isServiceStop = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Utils.logd(LOG_TAG, "service onCreate");
        super.onCreate();
        statusBarHeight = getStatusBarHeight();
    }

    @Override
    public void onDestroy() {
        // The view exists only after the first onStartCommand, so a service destroyed before that
        // skips the removal.
        if (windowManager != null && viFloatingWindow != null) {
            windowManager.removeView(viFloatingWindow);
        }
        TianEye.getInstance().removeWatchdog(watchdog);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.logd(LOG_TAG, "service onStart");

        if (!isFloating) {
            isFloating = true;
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with no parent because the WindowManager hosts it; its layout params come
            // from createFloatingWindow.
            viFloatingWindow = inflater.inflate(R.layout.floating_watch_console, null);
            txtConsole = viFloatingWindow.findViewById(R.id.tv_console);
            // Lets the console text scroll inside the TextView once it outgrows the view's height.
            txtConsole.setMovementMethod(ScrollingMovementMethod.getInstance());
            Button btnStop = viFloatingWindow.findViewById(R.id.stop);
            // One buffer per overlay, final so that the observer below can capture it.
            final ConsoleBuffer buffer = new ConsoleBuffer();

            TianEye.getInstance().addWatchdog(watchdog = new Watchdog() {
                @Override
                public void update(Observable observable, Object o) {
                    // toString is called on the notification argument, so it must not be null. The
                    // text is appended, and the buffer is then printed into the console view.
                    buffer.append(o.toString());
                    buffer.printTo(txtConsole);
                }
            });

            btnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(WatchdogService.this, "hhhhhh", Toast.LENGTH_SHORT).show();
                    // Broadcasts SERVICE_ACTION with isServiceStop set to true so that receivers
                    // learn the console was closed. stopSelf then leads to onDestroy, which
                    // removes the overlay.
                    Intent intent = new Intent();
                    intent.putExtra("isServiceStop", true);
                    intent.setAction(WatchdogService.SERVICE_ACTION);
                    sendBroadcast(intent);
                    stopSelf();
                }
            });
            createFloatingWindow();
        }
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    private void createFloatingWindow() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // Keeps key input going to whatever is underneath, while touches on the overlay itself
        // still reach its listener.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_TOAST.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        // With TOP gravity, the x and y set in updateViewPosition act as offsets from the top
        // edge, and MATCH_PARENT makes the console span the screen width.
        wmParams.gravity = Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;
        windowManager.addView(viFloatingWindow, wmParams);
        viFloatingWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                x = event.getRawX();
                // Raw Y counts from the very top of the screen, so the bar height is removed. For
                // example, a finger at raw y 300 with a 25 px bar and a grab point 40 px into the
                // view gives wmParams.y = 300 - 25 - 40 = 235.
                y = event.getRawY() - statusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }

                // Consuming every event keeps the gesture stream coming to this listener, which
                // needs the MOVE and UP events that follow DOWN.
                return true;
            }


        });

    }

    /**
     * Looks up the platform dimension status_bar_height by name. getIdentifier returns 0 when it
     * is missing, and 25 pixels is used in that case.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 25;
        }
        return result;
    }

    private void updateViewPosition() {
        // Places the window so that the point grabbed on ACTION_DOWN stays under the finger. For
        // example, raw x 500 with a grab x of 120 gives wmParams.x = 380.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        if (viFloatingWindow != null) {
            windowManager.updateViewLayout(viFloatingWindow, wmParams);
        }
    }
}
