package top.brinonor.imagescanner

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/** Tells the handler, by an empty message, that the gallery changed. */
class AssetObserver(private val handler: Handler) : ContentObserver(handler) {
    /**
     * Every change sends the same message 0, whatever the uri, so the handler cannot tell changes
     * apart.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        handler.sendEmptyMessage(0)
    }
}
