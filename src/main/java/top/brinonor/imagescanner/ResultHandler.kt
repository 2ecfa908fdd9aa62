package top.brinonor.imagescanner

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/** Answers a channel call once, on the main thread, from whatever thread the work ran on. */
class ResultHandler(private val result: MethodChannel.Result) {
    /**
     * Read and set only inside the block posted to the main thread, so a second reply is dropped
     * without locking.
     */
    private var replied = false

    fun reply(any: Any?) {
        handler.post {
            if (!replied) {
                replied = true
                result.success(any)
            }
        }
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())
    }
}
