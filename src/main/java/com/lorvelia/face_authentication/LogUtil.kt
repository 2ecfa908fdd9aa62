package com.lorvelia.face_authentication

import android.util.Log

/**
 * Logs of the face authentication plugin, under one tag.
 */
object LogUtil {
    private const val TAG = "face_authentication"

    fun e(msg: String?) {
        // A null message is written as "null", since Log rejects null text.
        Log.e(TAG, msg ?: "null")
    }
}
