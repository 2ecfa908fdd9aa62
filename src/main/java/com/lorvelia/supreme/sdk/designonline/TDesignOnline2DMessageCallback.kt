/*
 * Request callback for scheme details that only logs. On error it logs the message, or "Nothing"
 * when the error or its message is null; on success it logs a fixed line and ignores the result.
 */
package com.lorvelia.supreme.sdk.designonline

import android.util.Log

import com.lorvelia.supreme.sdk.designonline.entity.TSchemeDetail
import com.lorvelia.supreme.sdk.net.Error
import com.lorvelia.supreme.sdk.net.callback.ReqCallback

internal class TDesignOnline2DMessageCallback : ReqCallback<TSchemeDetail> {
    override fun onError(error: Error?) {
        Log.d("schemeDetail", error?.errorMsg ?: "Nothing")
    }

    override fun onSuccess(result: TSchemeDetail?) {
        Log.d("schemeDetail","success")
    }
}
