/*
 * Wraps Bugly crash reporting. initBugly sets up the SDK with a key sent from the Flutter side,
 * and reportError posts errors caught elsewhere, such as those passed in by ReportErrorHandler.
 * The strategy's callback writes each crash to logcat before Bugly handles it.
 */
package com.lorvelia.t_base_app.bugly

import android.content.Context
import android.util.Log
import com.tencent.bugly.crashreport.CrashReport
import com.lorvelia.t_base_app.channel.handler.SDKKey

class BuglyUtil {
    companion object {

        fun initBugly(context: Context, key: SDKKey?) {
            // If the key object or its Android key is null, setup is skipped entirely and Bugly
            // stays uninitialized.
            if (key?.androidKey == null)
                return
            val userStrategy: CrashReport.UserStrategy = CrashReport.UserStrategy(context)
            userStrategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
                override fun onCrashHandleStart(
                    crashType: Int,
                    errorType: String,
                    errorMessage: String,
                    errorStack: String,
                ): MutableMap<String, String>? {

                    // Logs the type, message and stack under the "crash" tag, then returns the
                    // superclass result, so no extra fields are added.
                    Log.e(
                        "crash",
                        "crashType:$crashType,errorType:$errorType,errorMessage:$errorMessage,errorStack:$errorStack"
                    )
                    return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
                }

                override fun onCrashHandleStart2GetExtraDatas(
                    crashType: Int,
                    errorType: String,
                    errorMessage: String,
                    errorStack: String,
                ): ByteArray? {
                    // Adds no extra data beyond the superclass default.
                    return super.onCrashHandleStart2GetExtraDatas(
                        crashType,
                        errorType,
                        errorMessage,
                        errorStack
                    )
                }
            })
            CrashReport.initCrashReport(context, key?.androidKey, false, userStrategy)

        }

        /**
         * @param errorType     错误栈上的第一个名字
         * @param errorMessage  错误信息
         * @param errorContent  错误栈
         */
        fun reportError(errorType: String?, errorMessage: String?, errorContent: String?) {
            // Sends the three strings with a fixed category value of 8 and no extra-data map. The
            // parameters are nullable and are passed through as given.
            CrashReport.postException(
                8,
                errorType,
                errorMessage,
                errorContent,
                null
            )
        }
    }
}
