// Stand-in for Tencent Mars xlog (its native appender can't be had): it appends each line at or
// above the open level, as text, to <logdir>/<nameprefix>_<yyyyMMdd>.xlog, buffering until a flush
// when the mode is asynchronous (0), and echoes to logcat while the console log is open.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
    private static final String LEVELS = "VDIWEF";

    private static int level;
    private static int mode;
    private static String logDir;
    private static String prefix;
    private static boolean console;
    private static final StringBuilder buffer = new StringBuilder();

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        // The public key and cache directory are ignored; lines are written plain, whereas Mars
        // xlog compresses them and encrypts with the key.
        Xlog.level = level;
        Xlog.mode = mode;
        Xlog.logDir = logDir;
        Xlog.prefix = nameprefix;
        new File(logDir).mkdirs();
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    synchronized void log(int lineLevel, String tag, String msg) {
        if (logDir == null || lineLevel < level) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        buffer.append('[').append(LEVELS.charAt(lineLevel)).append("][").append(time).append("][")
                .append(tag).append("] ").append(msg).append('\n');
        if (console) {
            android.util.Log.println(android.util.Log.VERBOSE + lineLevel, String.valueOf(tag), String.valueOf(msg));
        }
        if (mode == AppednerModeSync) {
            appenderFlush(true);
        }
    }

    synchronized void appenderFlush(boolean isSync) {
        if (logDir == null || buffer.length() == 0) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(new File(logDir, prefix + "_" + day + ".xlog"), true)) {
            out.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "flush failed", e);
        }
    }
}
