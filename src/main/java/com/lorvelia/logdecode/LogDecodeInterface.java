package com.lorvelia.logdecode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Turns an xlog file back into readable text.
 */
public class LogDecodeInterface {

    /** The log lines of the file, or an empty string when it can't be read. */
    public static String readLogJNI(String path) {
        try {
            // The whole file is read into memory at once and taken as UTF-8 text.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
