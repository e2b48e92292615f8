/*
 * Generic form of EventBatch: two parallel lists filled together by add, where index i holds one
 * value and its timestamp. size and isEmpty count the timestamps.
 */
package com.nornera.android.core.private_;

import java.util.ArrayList;
import java.util.List;

public class TimestampedList<E>
{
    private ArrayList<Long> timestamps;
    private ArrayList<E> values;

    public TimestampedList()
    {
        timestamps = new ArrayList<>();
        values = new ArrayList<>();
    }

    /**
     * An index out of range throws IndexOutOfBoundsException.
     */
    public long getTimestamp(int i)
    {
        return timestamps.get(i);
    }

    /**
     * Matches by equality and returns the timestamp of the first match, or -1 when nothing
     * matches.
     */
    long findTimestamp(E value)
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

    public List<Long> getTimestamps()
    {
        return timestamps;
    }

    public void add(long timestamp, E value)
    {
        timestamps.add(timestamp);
        values.add(value);
    }

    public E getValue(int i)
    {
        return values.get(i);
    }

    public List<E> getValues()
    {
        return values;
    }

    public int size()
    {
        return timestamps.size();
    }

    public boolean isEmpty()
    {
        return timestamps.size() == 0;
    }

    @Override
    public String toString()
    {
        return "IdAndValueList{" +
                "mIdList=" + timestamps +
                ", mValueList=" + values +
                '}';
    }
}
