/*
 * Flattens a DatabaseStats into a string-keyed map holding the storage name and version, the size
 * and entry counts before and after, and a label for the operation code.
 */
package com.nornera.android.core.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.nornera.android.core.util.MapUtils;

public class StorageStatsMapper
{

    public static Map<String, Serializable> toMap(DatabaseStats databaseStats)
    {
        Map<String, Serializable> map = new HashMap<>();

        MapUtils.put(map,"storage_name", databaseStats.getStorageName());
        map.put("storage_version", databaseStats.getStorageVersion());
        map.put("size_before", databaseStats.getSizeBefore());
        map.put("size_after", databaseStats.getSizeAfter());
        map.put("entries_before", databaseStats.getEntriesBefore());
        map.put("entries_after", databaseStats.getEntriesAfter());
        // Codes 4, 1, 2, 3 and 5 become clean, insert, trim, dump and trim_error; any other code
        // leaves the operation key out of the map.
        switch (databaseStats.getOperation())
        {
            case 4:
                map.put("operation", "clean");
                break;
            case 1:
                map.put("operation", "insert");
                break;
            case 2:
                map.put("operation", "trim");
                break;
            case 3:
                map.put("operation", "dump");
                break;
            case 5:
                map.put("operation", "trim_error");
                break;
            default:
                break;
        }

        return map;
    }
}
