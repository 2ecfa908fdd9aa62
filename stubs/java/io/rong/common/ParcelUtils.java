// Stand-in for the RongCloud SDK's parcel helpers (io.rong.common.ParcelUtils): read back what
// Parcel's own writeString / writeInt / writeMap / writeList wrote.
package io.rong.common;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static long readLongFromParcel(Parcel in) {
        return in.readLong();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map readMapFromParcel(Parcel in) {
        return in.readHashMap(ParcelUtils.class.getClassLoader());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> type) {
        ArrayList list = in.readArrayList(type.getClassLoader() != null ? type.getClassLoader() : ParcelUtils.class.getClassLoader());
        return list;
    }
}
