/*
 * Holds the size, space and timing limits and the switches of a data controller. The annotated
 * fields are filled either from defaults or from a JSON object through the inherited
 * parseFromJSON. The service, database name, database version and controller id carry no JSON
 * annotation and are set afterwards through setters. equals, hashCode and toString cover every
 * instance field, so two configs are equal only when both the parsed values and the set ones
 * match.
 */
package com.nornera.android.core.private_;

import org.json.JSONObject;

public class DataControllerConfig extends JsonModel
{
    // @formatter:off
    private static final long   SERIAL_VERSION_UID     = -4114341608229322411L;

    private static final int    DEFAULT_WWAN_LIMIT        = 30720;            // 30 kb
    private static final long   DEFAULT_TT_INTERVAL       = 86400000;         // 1 day
    private static final long   DEFAULT_MIN_FREE_SPACE    = 10485760;         // 10 Mb
    private static final int    DEFAULT_MEMORY_SIZE       = 10;
    private static final long   DEFAULT_MAX_FILE_SIZE     = 1048576;          // 1 mb
    private static final int    DEFAULT_MAX_DB_ROWS       = 500;              // 500 rows
    private static final boolean DEFAULT_ENABLED           = true;             // enabled
    private static final long DEFAULT_SERVER_TIMESTAMP    = 0;                // 0 as initial value
    private static final boolean DEFAULT_SIGNING          = false;            // disabled
    // @formatter:on

    @JsonField(name = "max_transf_3g")
    private int limitWwanSize;

    /**
     * In milliseconds; the default of 86400000 is one day.
     */
    @JsonField(name = "tt_interval")
    private long tentativeTransmissionsInterval;        // in millis

    @JsonField(name = "min_space_req")
    private long minimumFreeSpaceRequired;              // in bytes

    @JsonField(name = "max_mem_size")
    private int maxMemorySize;

    @JsonField(name = "max_file_size")
    private long maxFileSize;                           // in bytes

    @JsonField(name = "max_db_rows")
    private int maxDatabaseRows;                        // in row count

    @JsonField(name = "enabled")
    public boolean enabled;

    /**
     * Read from the server_ts key and 0 by default.
     */
    @JsonField(name = "server_ts")
    private long serverTimestamp;

    @JsonField(name = "se")
    private boolean requestSigningEnabled;              // true if request signing is enabled,
                                                        // false otherwise

    private HttpRequest service;
    /**
     * These fields have no JsonField annotation, so setDefaults leaves them alone and, in this
     * class, only their setters fill them. Until then the strings are null and the version is 0.
     */
    private int databaseVersion;
    private String databaseName;
    private String dataControllerId;

    /**
     * Starts from the default values declared above.
     */
    public DataControllerConfig()
    {
        setDefaults();
    }

    /**
     * Fills fields from the JSON object without calling setDefaults first.
     */
    public DataControllerConfig(JSONObject params)
    {
        parseFromJSON(params);
    }

    /**
     * Resets all nine annotated fields to their defaults. It is public, so callers can also
     * restore the defaults on an existing instance.
     */
    public void setDefaults()
    {
        limitWwanSize = DEFAULT_WWAN_LIMIT;
        tentativeTransmissionsInterval = DEFAULT_TT_INTERVAL;
        minimumFreeSpaceRequired = DEFAULT_MIN_FREE_SPACE;
        maxMemorySize = DEFAULT_MEMORY_SIZE;
        maxFileSize = DEFAULT_MAX_FILE_SIZE;
        maxDatabaseRows = DEFAULT_MAX_DB_ROWS;
        enabled = DEFAULT_ENABLED;
        serverTimestamp = DEFAULT_SERVER_TIMESTAMP;
        requestSigningEnabled = DEFAULT_SIGNING;
    }

    public void setDatabaseVersion(int databaseVersion)
    {
        this.databaseVersion = databaseVersion;
    }

    public void setService(HttpRequest service)
    {
        this.service = service;
    }

    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    /**
     * Besides the public enabled field, this is the only way to change a JSON-backed value other
     * than setDefaults or parsing.
     */
    public void setRequestSigningEnabled(boolean requestSigningEnabled)
    {
        this.requestSigningEnabled = requestSigningEnabled;
    }

    public int getLimitWwanSize()
    {
        return limitWwanSize;
    }

    public void setDataControllerId(String dataControllerId)
    {
        this.dataControllerId = dataControllerId;
    }

    public long getTentativeTransmissionsInterval()
    {
        return tentativeTransmissionsInterval;
    }

    public long getMinimumFreeSpaceRequired()
    {
        return minimumFreeSpaceRequired;
    }

    public int getMaxMemorySize()
    {
        return maxMemorySize;
    }

    public long getMaxFileSize()
    {
        return maxFileSize;
    }

    public int getMaxDatabaseRows()
    {
        return maxDatabaseRows;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public HttpRequest getService()
    {
        return service;
    }

    public long getServerTimestamp()
    {
        return serverTimestamp;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    public int getDatabaseVersion()
    {
        return databaseVersion;
    }

    public String getDataControllerId()
    {
        return dataControllerId;
    }

    public boolean isRequestSigningEnabled()
    {
        return requestSigningEnabled;
    }

    /**
     * The labels carry an m prefix that the fields lack, and the quotes around
     * requestSigningEnabled are printed as part of the text.
     */
    @Override
    public String toString()
    {
        return "DataControllerConfig{" +
                "mLimitWWANSize=" + limitWwanSize +
                ", mTentativeTransmissionsInterval=" + tentativeTransmissionsInterval +
                ", mMinimumFreeSpaceRequired=" + minimumFreeSpaceRequired +
                ", mMaxMemorySize=" + maxMemorySize +
                ", mMaxFileSize=" + maxFileSize +
                ", mMaxDatabaseRows=" + maxDatabaseRows +
                ", mEnabled=" + enabled +
                ", mServerTimestamp=" + serverTimestamp +
                ", mService=" + service +
                ", mDatabaseName='" + databaseName + '\'' +
                ", mDatabaseVersion=" + databaseVersion +
                ", mDataControllerId='" + dataControllerId + '\'' +
                ", requestSigningEnabled='" + requestSigningEnabled + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a plain DataControllerConfig, and the relation stays symmetric.
        if (o == null || DataControllerConfig.class != o.getClass())
        {
            return false;
        }

        DataControllerConfig that = (DataControllerConfig) o;

        if (limitWwanSize != that.limitWwanSize)
        {
            return false;
        }
        if (tentativeTransmissionsInterval != that.tentativeTransmissionsInterval)
        {
            return false;
        }
        if (minimumFreeSpaceRequired != that.minimumFreeSpaceRequired)
        {
            return false;
        }
        if (maxMemorySize != that.maxMemorySize)
        {
            return false;
        }
        if (maxFileSize != that.maxFileSize)
        {
            return false;
        }
        if (maxDatabaseRows != that.maxDatabaseRows)
        {
            return false;
        }
        if (enabled != that.enabled)
        {
            return false;
        }
        if (databaseVersion != that.databaseVersion)
        {
            return false;
        }
        // service is compared with its own equals. HttpRequest does not override equals, so two
        // configs match here only when they hold the same HttpRequest object or both hold null.
        if (service != null ? !service.equals(that.service) : that.service != null)
        {
            return false;
        }
        if (databaseName != null ? !databaseName.equals(that.databaseName)
                : that.databaseName != null)
        {
            return false;
        }
        if (serverTimestamp != that.serverTimestamp)
        {
            return false;
        }
        if (requestSigningEnabled != that.requestSigningEnabled)
        {
            return false;
        }

        return dataControllerId != null ? dataControllerId.equals(that.dataControllerId)
                : that.dataControllerId == null;
    }

    @Override
    public int hashCode()
    {
        // Uses the same thirteen fields as equals, so equal configs get equal hashes.
        int result = limitWwanSize;
        // Folds a long into an int by xoring its upper and lower 32 bits. For the default
        // 86400000, which fits in 32 bits, the upper half is 0 and the fold yields 86400000
        // itself.
        result = 31 * result + (int) (tentativeTransmissionsInterval ^
                (tentativeTransmissionsInterval >>> 32));

        result = 31 * result + (int) (minimumFreeSpaceRequired ^
                (minimumFreeSpaceRequired >>> 32));

        result = 31 * result + maxMemorySize;

        result = 31 * result + (int) (maxFileSize ^ (maxFileSize >>> 32));
        result = 31 * result + maxDatabaseRows;
        // Each boolean adds 1 or 0 after the running result is multiplied by 31.
        result = 31 * result + (enabled ? 1 : 0);

        result = 31 * result + (int) (serverTimestamp ^ (serverTimestamp >>> 32));

        result = 31 * result + (service != null ? service.hashCode() : 0);

        result = 31 * result + (databaseName != null ? databaseName.hashCode() : 0);
        result = 31 * result + databaseVersion;
        result = 31 * result + (dataControllerId != null ? dataControllerId.hashCode() : 0);

        result = 31 * result + (requestSigningEnabled ? 1 : 0);

        return result;
    }
}
