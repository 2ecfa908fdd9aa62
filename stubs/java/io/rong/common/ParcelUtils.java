// Stand-in for the RongCloud SDK's parcel helpers (io.rong.common.ParcelUtils): each value is written after a
// presence flag (1, or 0 for null), and each read takes the flag and then the value.
package io.rong.common;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int ABSENT = 0;

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value != null ? EXIST : ABSENT);
        if (value != null) out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value != null ? EXIST : ABSENT);
        if (value != null) out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, Map value) {
        out.writeInt(value != null ? EXIST : ABSENT);
        if (value != null) out.writeMap(value);
    }

    public static void writeToParcel(Parcel out, List value) {
        out.writeInt(value != null ? EXIST : ABSENT);
        if (value != null) out.writeList(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readInt() : 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map readMapFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readHashMap(ParcelUtils.class.getClassLoader()) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() != EXIST) return null;
        ArrayList list = in.readArrayList(type.getClassLoader() != null ? type.getClassLoader() : ParcelUtils.class.getClassLoader());
        return list;
    }
}
