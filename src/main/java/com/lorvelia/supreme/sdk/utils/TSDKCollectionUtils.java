package com.lorvelia.supreme.sdk.utils;

import java.util.Collection;
import java.util.List;

public final class TSDKCollectionUtils {

    private TSDKCollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // null counts as empty, so isNotEmpty(null) is false.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * True when index is no valid position of list; a null list has none.
     */
    public static boolean isIndexOutOfBounds(List<?> list, int index) {
        // Example: a list of size 3 has positions 0..2, so index 3 or -1 is out of bounds.
        return list == null || index < 0 || index >= list.size();
    }
}
