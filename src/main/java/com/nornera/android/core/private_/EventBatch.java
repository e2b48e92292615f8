/*
 * Holds the values recorded for one event with their timestamps, in two lists that add keeps
 * parallel, so index i of each list belongs to the same recording. SqlEventStorage iterates a
 * batch when inserting and builds one batch per event id when loading. Equality and the hash cover
 * both lists, in order.
 */
package com.nornera.android.core.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventBatch
{
    private List<Long> timestamps;
    private List<Map<String, Serializable>> values;

    public EventBatch()
    {
        timestamps = new ArrayList<>();
        values = new ArrayList<>();
    }

    /**
     * Matches by map equality and takes the first match, so equal maps in one batch all share the
     * earliest such timestamp. Returns -1 when no stored map is equal.
     */
    public long getTimestamp(Map<String, Serializable> value)
    {
        int i = values.indexOf(value);
        if (i > -1)
        {
            return timestamps.get(i);
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns the live list, not a copy; anyone changing it must keep it the same length as the
     * timestamp list.
     */
    public List<Map<String, Serializable>> getValues()
    {
        return values;
    }

    public void add(long timestamp, Map<String, Serializable> value)
    {
        timestamps.add(timestamp);
        values.add(value);
    }

    public List<Long> getTimestamps()
    {
        return timestamps;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || EventBatch.class != o.getClass()) return false;

        EventBatch that = (EventBatch) o;

        if (timestamps != null ? !timestamps.equals(that.timestamps) : that.timestamps != null)
            return false;
        return values != null ? values.equals(that.values) : that.values == null;

    }

    @Override
    public int hashCode()
    {
        int result = timestamps != null ? timestamps.hashCode() : 0;
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "StorageEntry{" +
                "mTimestampsList=" + timestamps +
                ", mValuesList=" + values +
                '}';
    }
}
