/*
 * Contract for event storage: addEvent returns one of the STATUS codes, trim and removeExpired
 * delete stored events, and getAllEvents returns them grouped by event id.
 */
package com.nornera.android.core.private_;

import android.util.SparseArray;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface EventStorage
{
    int STATUS_OK = 1, STATUS_LIMIT_REACHED = 2, STATUS_ERROR = 3;

    int addEvent(int eventId, Map<String, Serializable> values);
    void trim();
    void removeExpired();
    SparseArray<EventBatch> getAllEvents();

    @Retention(RetentionPolicy.SOURCE)
    @interface StorageMarker {}
}
