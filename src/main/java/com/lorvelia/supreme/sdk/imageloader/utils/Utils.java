/*
 * Stateless static helpers for image loading: dp to px, an http(s) check, and the cache
 * directory's path, total size and emptying, the last two walking subdirectories recursively.
 */
package com.lorvelia.supreme.sdk.imageloader.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

/**
 * 图片加载用的小工具: dp 换算, 网络地址判断, 缓存目录的路径、大小与清理.
 */
public class Utils {

    private Utils() {
    }

    public static int dp2px(int dp) {
        // Rounds to nearest: at density 2.75, 16 dp gives 44.5, truncated to 44.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isRemoteUrl(Uri uri) {
        // Case is ignored, so HTTPS counts; a null uri or scheme gives false.
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /**
     * 应用内部缓存目录下的子目录, 即 GlideOkHttpModule 的磁盘缓存所在.
     */
    public static String getDiskCachePath(Context context, String dirName) {
        return new File(context.getCacheDir(), dirName).getAbsolutePath();
    }

    /**
     * 删除目录下的全部文件与子目录, 目录本身保留.
     */
    public static void delAllFile(String path) {
        File[] children = new File(path).listFiles();
        // Null when the path is missing, not a directory or unreadable; nothing is deleted then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first because File.delete fails on a non-empty one.
                delAllFile(child.getPath());
            }
            child.delete();
        }
    }

    public static long getTotalSizeOfFilesInDir(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // Null for a missing path or unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }
}
