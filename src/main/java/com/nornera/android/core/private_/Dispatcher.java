/*
 * Implements Sender by choosing, on every apply, check and query call, between a modern and a
 * legacy path based on API levels. The legacy path forwards to LegacyStore, converting the Task to
 * a TaskRecord for check. The constructor initializes AppContext with the given context first,
 * since isModernApi reads it back on each call.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.os.Build;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.util.Validator;

public class Dispatcher implements Sender
{
    private ModernStore modernStore;
    private LegacyStore legacyStore;

    public Dispatcher(Context context, ModernStore modernStore, LegacyStore legacyStore)
    {
        AppContext.initialize(context);
        this.modernStore = modernStore;
        this.legacyStore = legacyStore;
    }

    private boolean checkLegacy(Task task)
    {
        TaskRecord record = TaskRecord.from(task);
        return this.legacyStore.check(task.getId(), record);
    }

    private void applyLegacy(int id)
    {
        legacyStore.apply(id);
    }

    private boolean checkModern(Task task)
    {
        return false;
    }

    private boolean queryLegacy(int id)
    {
        return this.legacyStore.query(id);
    }

    private void applyModern(int id) { }

    private boolean queryModern(int id)
    {
        return false;
    }

    @Override
    public void apply(int id)
    {
        if (isModernApi())
        {
            applyModern(id);
        }
        else
        {
            applyLegacy(id);
        }
    }

    /**
     * True only when Validator.targetsAboveVersion passes for N_MR1 (API 25) and the device itself
     * runs a later API level, for example 26. On a device at API 25 or lower, the legacy path is
     * used whatever the target.
     */
    boolean isModernApi()
    {
        return Validator.targetsAboveVersion(AppContext.get(), Build.VERSION_CODES.N_MR1) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
    }

    @Override
    public boolean check(Task task)
    {
        if (isModernApi())
        {
            return checkModern(task);
        }
        else
        {
            return checkLegacy(task);
        }
    }

    @Override
    public boolean query(int id)
    {
        if (isModernApi())
        {
            return queryModern(id);
        }
        else
        {
            return queryLegacy(id);
        }
    }
}
