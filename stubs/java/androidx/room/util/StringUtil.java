// Stand-in for androidx.room:room-runtime (util.StringUtil): builds the "?,?,?" of an IN list.
package androidx.room.util;

public class StringUtil {
    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }
}
