// Stand-in for the vendor ad SDK (com.nornera, not served here): the background jobs known on older
// Android versions; this host runs none, so jobs are only recorded.
package com.nornera.android.core.private_;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LegacyStore {

    private final Map<Integer, TaskRecord> records = new HashMap<>();

    public LegacyStore(Context context) {
    }

    public synchronized boolean check(int id, TaskRecord record) {
        return records.put(id, record) == null;
    }

    public synchronized void apply(int id) {
        records.remove(id);
    }

    public synchronized boolean query(int id) {
        return records.containsKey(id);
    }
}
