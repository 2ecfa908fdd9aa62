/*
 * Builds the app-open event, whose launch source and widget value come from companion fields that
 * other code sets before reporting. report copies those shared values onto the instance, sends
 * through AppEvent's report and then sets the shared isEventSent flag, so later reports do nothing
 * until resetUploadFields clears it. getJSONObject puts the two fields into the bundle and wraps
 * them under the event name.
 */
package com.lorvelia.tianeye.event

import org.json.JSONException
import org.json.JSONObject

class AppOpenEvent(eventNameStr: String = "appOpen") : AppEvent(eventNameStr) {
    private val eventNameStr: String
    private val launchFromKey = "launch_from"
    private val widgetValueKey = "widget_value"

    var launchFrom: String? = null
        private set

    var widgetValue: String? = null
        private set

    init {
        this.eventNameStr = eventNameStr
        // launchFrom is still null at this point, so each new instance starts as desktop.
        launchFrom = launchFrom ?: LAUNCH_FROM_DESKTOP
    }

    fun setLaunchFrom(launchFrom: String?): AppOpenEvent {
        this.launchFrom = launchFrom
        return this
    }

    fun setWidgetValue(widgetValue: String?): AppOpenEvent {
        this.widgetValue = widgetValue
        return this
    }

    override fun report() {
        // The flag lives in the companion, so one successful report blocks reports from every
        // instance.
        if (isEventSent) {
            return
        }

        setLaunchFrom(Companion.launchFrom)
        setWidgetValue(Companion.widgetValue)

        super.report()
        isEventSent = true
    }

    override fun getJSONObject(): JSONObject? {
        return try {
            putString(launchFromKey, launchFrom)
            putString(widgetValueKey, widgetValue)
            getJSONObjectForAppEvent(eventNameStr, bundle)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val LAUNCH_FROM_DESKTOP: String = "desktop"

        const val LAUNCH_FROM_PUSH: String = "push"

        const val LAUNCH_FROM_OPENINSTALL: String = "openinstall"

        const val LAUNCH_FROM_THIRD_PARTY: String = "third_party"

        const val LAUNCH_FROM_APPLINK: String = "appLink"

        var launchFrom: String? = LAUNCH_FROM_DESKTOP

        var widgetValue: String? = null

        var isEventSent = false

        fun build(): AppOpenEvent {
            return AppOpenEvent()
        }

        /**
         * Restores the defaults and clears the sent flag, allowing the next report to go out.
         */
        fun resetUploadFields() {
            launchFrom = LAUNCH_FROM_DESKTOP
            widgetValue = null
            isEventSent = false
        }
    }
}
