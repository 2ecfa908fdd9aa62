/*
 * Polls design progress per home id on the main looper, using the home id as the Handler message's
 * what, so each home's pending poll can be replaced or removed on its own.
 * getRequestStatusLiveData registers a listener and fires a request at once. Each successful
 * response calls the listener and schedules the next request after the interval until progress
 * reaches 100, while an error stops that home's polling. The static progressMap is a separate
 * cache of the highest progress per home, filled by updateProgress and used to give a
 * re-registering listener a value at once. clear cancels all pending polls and forgets the
 * listeners.
 */
package com.lorvelia.im.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TDesignProgressBean;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;

import java.util.HashMap;
import java.util.Map;

public class TDesignStatusViewModel {
    /**
     * Static, so it is shared by every instance and survives clear; it holds the highest value
     * reported per home.
     */
    public static Map<Integer, Integer> progressMap = new HashMap<>();
    /**
     * One listener per home id; registering again replaces the earlier one.
     */
    private Map<Integer, ProgressUpdateListener> pollingMap = new HashMap<>();
    private Handler mHandler;

    public void getRequestStatusLiveData(final int myHomeId, final long duration, ProgressUpdateListener listener) {
        // On a repeat registration, the new listener gets the cached progress (0 if none) right
        // away, before polling restarts.
        if (pollingMap.containsKey(myHomeId) && pollingMap.get(myHomeId) != null) {
            int progress = getProgress(myHomeId);
            listener.onProgressUpdate(progress);
            pollingMap.put(myHomeId, listener);
        } else {
            pollingMap.put(myHomeId, listener);
        }
        if (mHandler == null) {
            // The handler is built only once, so its handleMessage keeps the duration from that
            // first call, and later calls' durations are not used.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 未指定轮询间隔时默认5秒
                    requestProgress(msg.what, duration <= 0 ? 5000L : duration);
                }
            };
        }
        // Dropping any delayed poll for this home first keeps a repeat registration from starting
        // a second polling chain.
        mHandler.removeMessages(myHomeId);
        mHandler.sendEmptyMessage(myHomeId);
    }


    /**
     * Ends every home's polling and drops the listeners, for when the owning chat goes.
     */
    public void clear() {
        // A null token removes every pending message and callback, stopping all homes at once.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        pollingMap.clear();
    }

    private int getProgress(int myHomeId) {
        int progress = 0;
        if (progressMap != null && progressMap.containsKey(myHomeId) && progressMap.get(myHomeId) != null) {
            progress = progressMap.get(myHomeId);
        }
        Log.d("showMyProgress", "getProgress===myHomeId:" + myHomeId + "  progress:" + progress);
        return progress;
    }

    /**
     * Only increases are stored: with 40 cached, an update to 30 is ignored and an update to 60
     * replaces it.
     */
    public static void updateProgress(int myHomeId, int progress) {
        if (progressMap != null) {
            if (progressMap.containsKey(myHomeId)) {
                if (progressMap.get(myHomeId) < progress) {
                    progressMap.put(myHomeId, progress);
                    Log.d("showMyProgress", "updateProgress===myHomeId:" + myHomeId + "  progress:" + progress);
                }
            } else {
                progressMap.put(myHomeId, progress);
                Log.d("showMyProgress", "updateProgress===myHomeId:" + myHomeId + "  progress:" + progress);
            }
        }
    }

    private void requestProgress(final int myHomeId, long duration) {
        Log.d("onBindView", "request===myHomeId:" + myHomeId);

        TImDesignApi.refreshDesignProgress(myHomeId, new ReqCallback<TDesignProgressBean>() {
            @Override
            public void onSuccess(TDesignProgressBean response) {
                if (response == null || response.data == null) {
                    return;
                }
                Log.d("refreshProgress", response.data.first_plan_progress + "");
                // The listener is looked up when the response arrives, so a response that lands
                // after clear finds none and the chain ends.
                ProgressUpdateListener listener = pollingMap.get(myHomeId);
                if (listener != null) {
                    int progress = response.data.first_plan_progress;
                    listener.onProgressUpdate(progress);
                    if (mHandler != null) {
                        mHandler.removeMessages(myHomeId);
                        // Progress of 100 or more ends polling; for example, 80 with a 5000 ms
                        // duration requests again after 5 s.
                        if (progress < 100) {
                            mHandler.sendEmptyMessageDelayed(myHomeId, duration);
                        }
                    }
                }
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                Log.d("refreshProgress", error.getErrorMsg());
                // An error ends this home's polling until it is registered again.
                if (mHandler != null) mHandler.removeMessages(myHomeId);
            }
        });
    }


    public interface ProgressUpdateListener {
        void onProgressUpdate(int progress);
    }
}
