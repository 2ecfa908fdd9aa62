package com.lorvelia.t_base_app.channel

import com.lorvelia.t_base_app.channel.handler.AppInitHandler
import com.lorvelia.t_base_app.channel.handler.AppPreInitHandler
import com.lorvelia.t_base_app.channel.handler.GetNativeInfoHandler
import com.lorvelia.t_base_app.channel.handler.ReportErrorHandler

/**
 * The handler of each method name of the "methodChannel_main" channel; null for any other name.
 */
object MethodHandlerFactory {
    /**
     * Each call gets a new handler, so no state is kept between calls. The names must match the
     * ones the Dart side invokes.
     */
    fun getHandler(method: String): BaseChannelHandler? = when (method) {
        "preInit" -> AppPreInitHandler()
        "init" -> AppInitHandler()
        "getNativeInfo" -> GetNativeInfoHandler()
        "reportError" -> ReportErrorHandler()
        else -> null
    }
}
