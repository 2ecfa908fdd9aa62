package com.lorvelia.t_base_app.channel.handler

/**
 * One SDK's keys, as Dart sends them: {"androidKey": …, "iosKey": …}.
 */
class SDKKey(val androidKey: String?, val iosKey: String?) {
    companion object {
        fun fromMap(map: Any?): SDKKey? {
            if (map !is Map<*, *>) return null
            // A missing or null entry becomes a null key. A value that is not a String throws
            // ClassCastException.
            return SDKKey(map["androidKey"] as String?, map["iosKey"] as String?)
        }
    }
}

/**
 * The keys of the third-party SDKs the app starts: {"umengKey": {…}, "buglyKey": {…}}.
 */
class SDKKeys(val umengKey: SDKKey?, val buglyKey: SDKKey?) {
    companion object {
        fun fromMap(arguments: Any?): SDKKeys? {
            // Anything but a map gives null. A missing SDK entry gives a null key for that SDK
            // only.
            if (arguments !is Map<*, *>) return null
            return SDKKeys(SDKKey.fromMap(arguments["umengKey"]), SDKKey.fromMap(arguments["buglyKey"]))
        }
    }
}
