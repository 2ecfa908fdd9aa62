package com.lorvelia.tianeye.watchdog;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * The last {@link #MAX_LINES} entries of the watchdog console, oldest first.
 */
class ConsoleBuffer {

    static final int MAX_LINES = 50;

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    void append(String line) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(line);
    }

    void printTo(TextView textView) {
        // Entries are separated by a blank line.
        textView.setText(TextUtils.join("\n\n", lines));
    }
}
