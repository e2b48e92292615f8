// Stand-in for the vendor ad SDK (com.nornera, not served here): map helpers.
package com.nornera.android.core.util;

import java.util.Map;

public class MapUtils {

    /**
     * Puts the value only when there is one.
     */
    public static <V> void put(Map<String, V> map, String key, V value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
