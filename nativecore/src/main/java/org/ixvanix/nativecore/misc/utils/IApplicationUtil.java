package org.ixvanix.nativecore.misc.utils;

/**
 * Helpers for applications' versions.
 */
public class IApplicationUtil {

    /**
     * Compares two dotted versions part by part as numbers, a missing part counting as 0, so
     * "4.0" equals "4" and "3.10" is later than "3.9". A null or empty version counts as 0.
     *
     * @return a negative number, zero or a positive number as v1 is before, equal to or after v2
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null || v1.isEmpty() ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null || v2.isEmpty() ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
