/*
 * Bridges a Flutter method channel named "t_log" to the xlog logging library, dispatching each
 * call in onMethodCall by method name. "init" must come first: it loads the native libraries,
 * opens xlog and sets logFile, which the read and flush handlers use to build dated file paths.
 * Log text sent from Dart and, when debug is false, lines mirrored from logcat both go through the
 * companion's log, which maps a level number to an xlog call. Processes other than the main one
 * write under a name prefix with "_s" appended.
 */
package com.lorvelia.t_log

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import com.lorvelia.logdecode.LogDecodeInterface
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.lang.ref.SoftReference
import java.util.Date

class TLogPlugin: FlutterPlugin, MethodCallHandler {
  var contextRef : SoftReference<Context>? = null
  var logFile : String? = null
  var packageName : String? = null
  var passiveLog = false

  companion object {
    fun registerWith(registrar: Registrar) {
      val plugin = TLogPlugin()
      val channel = MethodChannel(registrar.messenger(), "t_log")
      plugin.contextRef = SoftReference(registrar.context())
      channel.setMethodCallHandler(plugin)
    }

    // Mirrors logcat output into xlog; restarts itself when logcat ends or fails
    private fun obseverLogger() {
      Thread {
        try {
          val process = Runtime.getRuntime().exec("logcat -T 0")
          val reader = BufferedReader(InputStreamReader(process.inputStream))
          var line = reader.readLine()
          // Starts at 2 (info) and carries over, so a line without a recognised prefix reuses the
          // level of the previous matched line.
          var level : Int? = 2
          // Matches the leading date, time with milliseconds, two numeric ids and level letter of
          // a logcat line, e.g. "01-02 03:04:05.678  123  456 I"; the last character of the match
          // selects the level.
          val levelPatten = Regex("^\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}:\\d{2}\\.\\d{3,}\\s+\\d+\\s+\\d+\\s+[IVDWEF]")
          val levelMap = mapOf(Pair('V', 0), Pair('D', 1), Pair('I', 2), Pair('W', 3), Pair('E', 4), Pair('F', 5))
          while (line != null) {
            val levelMatch = levelPatten.find(line)?.value
            if (levelMatch != null) {
              // Removes the prefix and its trailing space, so the line starts with the tag; the
              // "flutter :" check below depends on this.
              line = line.replace("$levelMatch ", "")
              level = levelMap[levelMatch[levelMatch.length - 1]]
            }
            log(level, if(line.startsWith("flutter :")) "flutter" else "native", line)
            line = reader.readLine()
          }
          log(5, "system", "logcat end over")
          reader.close()
        } catch (e: Exception) {
          log(5, "system", e.message)
        }
        // The pause keeps a logcat command that fails at once from being relaunched in a tight
        // loop.
        Thread.sleep(2000)
        obseverLogger()
      }.start()
    }

    private fun log(level: Int?, tag: String?, txt: String?) {
      // A null level or any value outside 0 to 5 matches no branch and the message is dropped.
      when(level) {
        0 -> Log.v(tag, txt)
        1 -> Log.d(tag, txt)
        2 -> Log.i(tag, txt)
        3 -> Log.w(tag, txt)
        4 -> Log.e(tag, txt)
        5 -> Log.f(tag, txt)
      }
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "t_log")
    contextRef = SoftReference(flutterPluginBinding.applicationContext)
    packageName = flutterPluginBinding.applicationContext.packageName
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // "init" and "log" reply null after finishing; the read and flush handlers send their own
    // replies.
    when(call.method) {
      "init" -> { flutterInit(call); result.success(null) }
      "log" -> { flutterLog(call); result.success(null) }
      "readLogFile" -> flutterReadLogFile(call, result)
      "flushLog" -> flutterFlushLog(call, result)
    }
  }

  private fun flutterInit(call: MethodCall) {
    System.loadLibrary("c++_shared")
    System.loadLibrary("marsxlog")
    System.loadLibrary("logDecode")

    val debug = call.argument<Boolean>("debug") ?: false
    val logLevel = call.argument<Int>("logLevel") ?: 0
    val mode = call.argument<Int>("mode") ?: 0
    val appName = call.argument<String>("appName") ?: "all"
    val cacheDir = call.argument<String>("cachedir")
    var logdir = call.argument<String>("logdir") ?: "${contextRef?.get()?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}/to8to/tlog/$appName"
    var nameprefix = call.argument<String>("nameprefix") ?: "tlog"
    passiveLog = call.argument("passiveLog") ?: false

    if (!isMainProcess()) {
      nameprefix += "_s"
    }
    // Path prefix without date or extension, e.g. logdir "/d/all" and prefix "tlog" give
    // "/d/all/tlog"; getLogPath later turns it into "/d/all/tlog_<yyyyMMdd>.xlog".
    logFile = "$logdir/${nameprefix}"

    // The implementation is set before the appender opens so that every Log call from here on
    // reaches xlog.
    Log.setLogImp(Xlog())

    Xlog.open(true, logLevel, mode, cacheDir, logdir, nameprefix, null)
    Xlog.setConsoleLogOpen(debug)

    // With debug off, console output is off and logcat is mirrored into the log files instead.
    if (!debug) {
      obseverLogger()
    }
  }

  private fun flutterLog(call: MethodCall) {
    val level = call.argument<Int>("level")
    val tag = call.argument<String>("tag")
    val txt = call.argument<String>("txt")

    log(level, tag, txt)
  }

  private fun flutterReadLogFile(call: MethodCall, result: Result) {
    val logDate = call.argument<String>("logDate")
    val logPath = getLogPath(logDate)
    val logFile = File(logPath)
    if (logFile.exists()) {
      // Flushes buffered entries to the file first so the decoded text includes recent messages; a
      // missing file replies with an empty string.
      Log.appenderFlush(true)
      result.success(LogDecodeInterface.readLogJNI(logFile.path))
    } else {
      result.success("")
    }
  }

  private fun flutterFlushLog(call: MethodCall, result: Result) {
    val logDate = call.argument<String>("logDate")
    // Flushes before replying with the path so the caller finds current content in that file.
    Log.appenderFlush(true)
    result.success(getLogPath(logDate))
  }

  private fun getLogPath(logDate: String?): String {
    // A null logDate falls back to today's date in yyyyMMdd form.
    return "${logFile}_${logDate ?: DateFormat.format("yyyyMMdd", Date())}.xlog"
  }

  private fun getProcessName() : String? {
    var processName = null as String?
    val pid = android.os.Process.myPid()

    try {
      val file = File("/proc/$pid/cmdline")
      val reader = BufferedReader(FileReader(file))
      processName = reader.readLine()
      // cmdline is padded with NUL characters, so trim every control character
      processName = processName.trim { it <= ' ' }
      reader.close()
    } catch (e : Exception) {
      e.printStackTrace()
    }

    return processName
  }

  private fun isMainProcess() : Boolean {
    val processName = getProcessName()

    // An empty or unreadable process name counts as not main, which gives the "_s" prefix.
    return !TextUtils.isEmpty(processName) && processName == packageName
  }

  override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

  }
}
