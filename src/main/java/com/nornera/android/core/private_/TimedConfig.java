/*
 * Base class for configurations saved through PersistentConfig that carry a setup time, one day by
 * default, and the time of their last update. Subclasses supply resetState. The constructor runs
 * resetState before restore, so stored values overlay the defaults.
 */
package com.nornera.android.core.private_;

import android.content.Context;

import com.nornera.android.core.log.LogTags;

import java.util.concurrent.TimeUnit;

public abstract class TimedConfig extends PersistentConfig
{
    private static final long SERIAL_VERSION_UID = -7908965762669227298L;
    private static final boolean PERSISTENT = true;

    public static final String TAG = LogTags.forClass(TimedConfig.class);

    protected static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    @JsonModel.JsonField(name = "su_time")
    public long setupTime = ONE_DAY_MILLIS;

    @JsonModel.JsonField(name = "lst_up_ts")
    public long lastUpdateTimestamp;

    public TimedConfig(Context context, int logTag)
    {
        super(logTag, PERSISTENT);
        resetState();
        restore(context);
    }

    public abstract void resetState();

    @Override
    public boolean clear(Context context)
    {
        boolean cleared = super.clear(context);
        if (cleared)
        {
            // The in-memory values are reset only when the stored copy was removed, so a failed
            // clear leaves the object as it was.
            lastUpdateTimestamp = 0;
            resetState();
        }
        return cleared;
    }
}
