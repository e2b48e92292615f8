/*
 * Holds upload settings: the time between uploads and a flag read from inst_pkgs_enabled. They are
 * either set to defaults or filled from a JSON object by the inherited parseFromJSON, and equals
 * and hashCode compare both fields.
 */
package com.nornera.android.core.private_;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UploadConfig extends JsonModel
{
    private static final boolean DEFAULT_INSTALLED_PACKAGES_ENABLED = false;

    private static final long SERIAL_VERSION_UID = -7053347521090266038L;

    /**
     * Seven days, which is 604,800,000 ms.
     */
    public static final long DEFAULT_INTER_UPLOAD_INTERVAL = TimeUnit.DAYS.toMillis(7);

    @JsonField(name = "inter_upload")
    long interUploadInterval;

    @JsonField(name = "inst_pkgs_enabled")
    boolean installedPackagesEnabled;

    public UploadConfig()
    {
        setDefaults();
    }

    /**
     * Does not call setDefaults before parsing.
     */
    public UploadConfig(JSONObject jsonObject)
    {
        parseFromJSON(jsonObject);
    }

    public long getInterUploadInterval()
    {
        return interUploadInterval;
    }

    public boolean isInstalledPackagesEnabled() { return installedPackagesEnabled; }

    public void setDefaults()
    {
        interUploadInterval = DEFAULT_INTER_UPLOAD_INTERVAL;
        installedPackagesEnabled = DEFAULT_INSTALLED_PACKAGES_ENABLED;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || UploadConfig.class != o.getClass())
        {
            return false;
        }

        UploadConfig that = (UploadConfig) o;

        return interUploadInterval == that.interUploadInterval
                && installedPackagesEnabled == that.installedPackagesEnabled;
    }

    @Override
    public int hashCode()
    {
        // The default interval of 604,800,000 fits in 32 bits, so the fold yields it unchanged;
        // the result is then multiplied by 31 and the flag adds 1 or 0.
        int result = (int) (interUploadInterval ^ (interUploadInterval >>> 32));
        result = 31 * result + (installedPackagesEnabled ? 1 : 0);
        return result;
    }
}
