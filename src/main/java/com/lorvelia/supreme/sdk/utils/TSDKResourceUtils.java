/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.lorvelia.supreme.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class TSDKResourceUtils {

    private TSDKResourceUtils() {
    }

    /**
     * 读取 assets 中的文件为 UTF-8 文本，读不到时返回 null
     */
    public static String readAssets2String(String assetsFilePath) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = Utils.getApp().getAssets().open(assetsFilePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies only the len bytes read on each pass until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps multi-byte characters that span two buffers intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
