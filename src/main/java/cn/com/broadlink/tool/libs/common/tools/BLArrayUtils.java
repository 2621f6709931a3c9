package cn.com.broadlink.tool.libs.common.tools;

import java.util.Collection;
import java.util.List;

/**
 * Small helpers for arrays and lists.
 */
public final class BLArrayUtils {

    private BLArrayUtils() {
    }

    /** True when the list is not null and index is a valid position in it. */
    public static boolean indexInBounds(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for a null or empty array. */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** The list's values as an int array. */
    public static int[] toArray(List<Integer> list) {
        int[] result = new int[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /** True when value is one of the array's items. */
    public static boolean inArray(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
