/*
 * A process-wide player for sound files in the app assets that plays one file at a time and stops
 * any sound already playing first. The player is released when a sound completes or stop is
 * called, and it is built again on the next sound. A completion listener set through
 * setPlayListener is called once, then cleared by that release. Because sound's own stop on a
 * playing player also clears it, set the listener after calling sound.
 */
package com.lorvelia.im.custom.notify;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.lorvelia.im.TSDKIMKit;

import java.io.IOException;

public class TRingPlayManager {

    private MediaPlayer mMediaPlayer;
    private static volatile TRingPlayManager instance;
    private MediaPlayer.OnCompletionListener listener;

    public TRingPlayManager() {
        // A player exists from construction, but after any stop it stays null until sound builds a
        // new one.
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    public static TRingPlayManager getInstance() {
        if (null == instance) {
            synchronized (TRingPlayManager.class) {
                if (null == instance) {
                    instance = new TRingPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so setPlayListener can be chained after it. On an IOException, such as a
     * missing asset, the error is logged and this is still returned. Below API 24 (N) nothing
     * plays, but the player is kept.
     */
    public TRingPlayManager sound(String filePath) {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                stop();
            }
            if (null == mMediaPlayer) {
                mMediaPlayer = new MediaPlayer();
            }

            AssetFileDescriptor afd = TSDKIMKit.context.getAssets().openFd(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                mMediaPlayer.prepare();
                // Forwards completion to the listener, then stop releases the player and clears
                // the listener, so each sound needs its own listener.
                mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    if (listener != null) {
                        listener.onCompletion(mediaPlayer);
                    }
                    stop();
                });
                mMediaPlayer.start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setPlayListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
    }

    public void stop() {

        // A second call does nothing, because mMediaPlayer is already null after the first.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            listener = null;
        }
    }


}
