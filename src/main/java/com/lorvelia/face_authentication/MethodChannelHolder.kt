/*
 * A process-wide list of plugin channels, with one entry added on each engine attach.
 */
package com.lorvelia.face_authentication

import io.flutter.plugin.common.MethodChannel

object MethodChannelHolder {
    val channels = mutableListOf<MethodChannel>()
}
