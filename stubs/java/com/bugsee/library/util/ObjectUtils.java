// Stand-in for the Bugsee SDK's ObjectUtils.
package com.bugsee.library.util;

import java.util.Arrays;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
