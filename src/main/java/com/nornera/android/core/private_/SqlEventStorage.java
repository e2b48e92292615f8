/*
 * Stores events as rows of one SQLite table reached through DatabaseHelper, each row holding a
 * timestamp, an event id and the values map serialized into a blob. addEvent inserts one row and
 * reports whether the row count and database size are still under their limits. trim deletes the
 * oldest rows when a limit is exceeded and can report before and after stats to a listener.
 * getAllEvents loads every row grouped by event id and records the load time, and removeExpired
 * deletes rows stamped before that time. Registering as the helper's callback lets this class
 * create, and on any version change recreate, its table.
 */
package com.nornera.android.core.private_;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.nornera.android.core.log.LogTags;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class SqlEventStorage implements EventStorage, SqliteCallback
{

    public static final String TABLE_NAME = "events";
    private static final String COLUMN_ID = "_id";
    static final String COLUMN_TIMESTAMP = "timestamp";
    static final String COLUMN_EVENT_ID = "event_id";
    static final String COLUMN_EVENT_VALUES = "event_values";

    /**
     * The _id column, as an INTEGER PRIMARY KEY, is SQLite's ROWID, which buildDeleteOldestSql
     * selects on.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_TIMESTAMP + " INTEGER, " +
            COLUMN_EVENT_ID + " INTEGER NOT NULL, " +
            COLUMN_EVENT_VALUES + " BLOB); ";

    static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String LOG_TAG = LogTags.forClass(SqlEventStorage.class);

    /**
     * Limits that addEvent checks and trim enforces; maxSizeBytes is compared with the size
     * reported by SqliteDatabase.getSizeBytes.
     */
    private int maxEvents;
    private long maxSizeBytes;

    private StatsCallback listener;

    /**
     * Opens and closes the database around each operation and receives errors through handleError.
     */
    public DatabaseHelper database;
    long lastLoadTime;

    private Clock clock;

    public SqlEventStorage(DatabaseHelper database, int maxEvents, long maxSizeBytes, Clock clock)
    {
        this(database, maxEvents, maxSizeBytes, clock, null);
    }

    public SqlEventStorage(DatabaseHelper database, int maxEvents, long maxSizeBytes, Clock clock, StatsCallback listener)
    {
        this.database = database;
        // With this object registered as callback, the helper calls onCreate, onUpgrade and
        // onDowngrade here.
        this.database.setCallback(this);

        this.maxEvents = maxEvents;
        this.maxSizeBytes = maxSizeBytes;

        this.listener = listener;

        // Moved by each successful getAllEvents. removeExpired deletes rows with an older
        // timestamp; before the first load the bound is Long.MIN_VALUE, so nothing is deleted.
        lastLoadTime = Long.MIN_VALUE;
        this.clock = clock;
    }

    /**
     * Drops and recreates the table, losing every stored event; any error goes to handleError.
     */
    private void resetTable(SqliteDatabase db)
    {
        try
        {
            db.execSQL(DROP_TABLE_SQL);
            onCreate(db);
        } catch (Throwable error)
        {
            database.handleError(error);
        }
    }

    /**
     * Snapshot taken before a trim. Failures are swallowed so that collecting stats never stops
     * the trim.
     */
    private void fillDatabaseStats(DatabaseStats.DatabaseStatsBuilder sqlMetrics)
    {
        try
        {
            SqliteDatabase sqliteDatabase = database.openDatabase();
            if (sqliteDatabase == null) return;

            sqlMetrics.setDatabaseName(sqliteDatabase.getDatabaseName())
                    .setVersion(sqliteDatabase.getVersion())
                    .setCountBefore(sqliteDatabase.countRows(TABLE_NAME))
                    .setSizeBefore(sqliteDatabase.getSizeBytes());
            database.closeDatabase();
        } catch (Throwable error) { }
    }

    /**
     * Keeps going after a failed insert and returns true only if every insert succeeded. Each
     * timestamp comes from getTimestamp, so equal maps in one batch all receive the first one's
     * timestamp.
     */
    private boolean insertBatch(int eventId, EventBatch eventBatch)
    {
        boolean ok = true;
        for (Map<String, Serializable> values : eventBatch.getValues())
        {
            long timestamp = eventBatch.getTimestamp(values);
            ok &= insertEvent(eventId, values, timestamp);
        }
        return ok;
    }

    /**
     * Succeeds only when the returned row id is positive. An unopened database or a thrown error,
     * including a serialization failure, gives false.
     */
    @SuppressWarnings("all")
    private boolean insertEvent(int eventId, Map<String, Serializable> values, long timestamp)
    {
        try
        {
            final SqliteDatabase database = this.database.openDatabase();
            if (database == null) return false;
            long docRowId = database.insert(TABLE_NAME, buildValues(eventId, values, timestamp));
            this.database.closeDatabase();
            return docRowId > 0;
        } catch (Throwable error)
        {
            this.database.handleError(error);
            return false;
        }
    }

    private ContentValues buildValues(int eventId, Map<String, Serializable> values, long timestamp) throws IOException
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_EVENT_ID, eventId);
        contentValues.put(COLUMN_TIMESTAMP, timestamp);
        contentValues.put(COLUMN_EVENT_VALUES, ValueSerializer.serialize(values));

        return contentValues;
    }

    private void fillEventStats(DatabaseStats.DatabaseStatsBuilder sqlMetrics)
    {
        try
        {
            SqliteDatabase sqliteDatabase = database.openDatabase();
            if (sqliteDatabase == null) return;

            sqlMetrics.setCountAfter(sqliteDatabase.countRows(TABLE_NAME))
                    .setSizeAfter(sqliteDatabase.getSizeBytes());
            database.closeDatabase();
        } catch (Throwable error) { }
    }

    private void deleteExpiredEvents()
    {
        SqliteDatabase database = this.database.openDatabase();
        if (database != null)
        {
            database.execSQL(buildDeleteBeforeSql(lastLoadTime));
        }
        this.database.closeDatabase();
    }

    /**
     * Returns -1 when the database cannot be opened or counting throws.
     */
    @SuppressWarnings("resource")
    private long countEvents()
    {
        try
        {
            SqliteDatabase database = this.database.openDatabase();
            if (database == null) return -1;
            long count = database.countRows(TABLE_NAME);
            this.database.closeDatabase();
            return count;
        } catch (Throwable error)
        {
            this.database.handleError(error);
            return -1;
        }
    }

    /**
     * Returns null when the database cannot be opened; the caller owns the cursor and closes it.
     */
    private Cursor queryEvents()
    {
        SqliteDatabase database = this.database.openDatabase();
        if (database == null) return null;
        Cursor cursor = database.queryAll(TABLE_NAME);
        this.database.closeDatabase();
        return cursor;
    }

    /**
     * Stamps the values with the system clock and inserts them. It returns STATUS_ERROR if the
     * insert failed, STATUS_LIMIT_REACHED once the count or size reaches its limit, and otherwise
     * STATUS_OK; with maxEvents 100, a 100th row gives STATUS_LIMIT_REACHED. A failed count or
     * size read returns -1, which passes both checks.
     */
    @StorageMarker
    @Override
    public synchronized int addEvent(int eventId, Map<String, Serializable> eventValues)
    {
        EventBatch eventBatch = new EventBatch();
        eventBatch.add(System.currentTimeMillis(), eventValues);
        boolean inserted = insertBatch(eventId, eventBatch);

        if (!inserted)
        {
            return STATUS_ERROR;
        }

        long count = countEvents();

        return count < maxEvents && getSizeBytes() < maxSizeBytes ? STATUS_OK : STATUS_LIMIT_REACHED;
    }

    /**
     * Deletes the limit rows with the smallest timestamps: limit 5 gives DELETE FROM events WHERE
     * ROWID IN (SELECT ROWID FROM events ORDER BY timestamp ASC LIMIT 5);
     */
    String buildDeleteOldestSql(long limit)
    {
        String selectSql = "SELECT ROWID FROM " + TABLE_NAME
                            + " ORDER BY " + COLUMN_TIMESTAMP + " ASC LIMIT " + limit;
        return String.format("DELETE FROM %s WHERE ROWID IN (" + selectSql + ");", TABLE_NAME, COLUMN_EVENT_ID);
    }

    /**
     * With a listener set, stats are taken before and after the trim. The finally block reports
     * them even when the database cannot be opened or the delete throws, and a thrown error
     * changes the recorded event code first.
     */
    @SuppressWarnings("all")
    @Override
    public synchronized void trim()
    {
        DatabaseStats.DatabaseStatsBuilder databaseStatsBuilder = new DatabaseStats.DatabaseStatsBuilder()
                .setEvent(2);

        if (listener != null)
        {
            fillDatabaseStats(databaseStatsBuilder);
        }

        try
        {
            SqliteDatabase database = this.database.openDatabase();
            if (database == null) return;
            long count = database.countRows(TABLE_NAME);
            long sizeBytes = database.getSizeBytes();

            // Over a limit: drop the oldest events, at least half of them
            if (count > maxEvents || sizeBytes > maxSizeBytes)
            {
                // This is the number of rows to delete: at least half of them, or enough to leave
                // maxEvents/2. With maxEvents 100 and 150 rows, max(100, 75) = 100 are deleted,
                // leaving 50; a size overflow with only 40 rows gives max(-10, 20) = 20.
                long targetSize = Math.max(count - (maxEvents / 2), count / 2);
                String deleteOldestSql = buildDeleteOldestSql(targetSize);
                database.execSQL(deleteOldestSql);
            }
            this.database.closeDatabase();
        } catch (Throwable error)
        {
            if (listener != null)
            {
                databaseStatsBuilder.setEvent(5);
            }
            this.database.handleError(error);
        } finally
        {
            if (listener != null)
            {
                fillEventStats(databaseStatsBuilder);
                listener.onStatsReady(databaseStatsBuilder.build());
            }
        }
    }

    public void setListener(StatsCallback listener)
    {
        this.listener = listener;
    }

    String buildDeleteBeforeSql(long timestamp)
    {
        return "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_TIMESTAMP + " < " + Long.toString(timestamp) + ";";
    }

    /**
     * Deletes the rows stamped before the last successful getAllEvents; errors go to handleError.
     */
    @Override
    public synchronized void removeExpired()
    {
        try
        {
            deleteExpiredEvents();
        } catch (Throwable error)
        {
            database.handleError(error);
        }
    }

    /**
     * Groups the rows by event id into one EventBatch each, keeping the cursor's row order within
     * a batch. On any error it returns null and lastLoadTime stays as it was. On success, even
     * when no cursor could be opened, lastLoadTime becomes clock.now(), which marks the rows read
     * so far for removeExpired.
     */
    @SuppressWarnings("resource")
    @Override
    public synchronized SparseArray<EventBatch> getAllEvents()
    {
        SparseArray<EventBatch> entryArray;
        Cursor cursor = null;
        try
        {
            entryArray = new SparseArray<>();
            cursor = queryEvents();
            if (cursor != null)
            {
                int eventIdIndex = cursor.getColumnIndex(COLUMN_EVENT_ID);
                int timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);
                int valuesBlobIndex = cursor.getColumnIndex(COLUMN_EVENT_VALUES);

                while (cursor.moveToNext())
                {
                    final int eventId = cursor.getInt(eventIdIndex);
                    final long timestamp = cursor.getLong(timestampIndex);
                    final byte[] valuesBlob = cursor.getBlob(valuesBlobIndex);

                    EventBatch eventBatch = entryArray.get(eventId);
                    if (eventBatch == null)
                    {
                        eventBatch = new EventBatch();
                        entryArray.put(eventId, eventBatch);
                    }
                    eventBatch.add(timestamp, (Map<String, Serializable>) ValueSerializer.deserialize(valuesBlob));
                }
            }
            lastLoadTime = clock.now();
        } catch (Throwable error)
        {
            database.handleError(error);
            return null;
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return entryArray;
    }

    /**
     * Returns -1 when the database cannot be opened or reading the size throws.
     */
    @SuppressWarnings("resource")
    long getSizeBytes()
    {
        try
        {
            SqliteDatabase database = this.database.openDatabase();
            if (database == null) return -1;
            long sizeBytes = database.getSizeBytes();
            this.database.closeDatabase();
            return sizeBytes;
        } catch (Throwable error)
        {
            this.database.handleError(error);
            return -1;
        }
    }

    @Override
    public synchronized void onCreate(SqliteDatabase database)
    {
        try
        {
            database.execSQL(CREATE_TABLE_SQL);
        } catch (Throwable error)
        {
            this.database.handleError(error);
        }
    }

    /**
     * Any version change, down here or up in onUpgrade, recreates the table and discards the
     * stored events.
     */
    @Override
    public synchronized void onDowngrade(SqliteDatabase db, int oldVersion, int newVersion)
    {
        resetTable(db);
    }



    @Override
    public synchronized void onUpgrade(SqliteDatabase db, int oldVersion, int newVersion)
    {
        resetTable(db);
    }

    /**
     * Receives the stats assembled by trim, if a listener is set.
     */
    public interface StatsCallback
    {
        void onStatsReady(DatabaseStats databaseStats);
    }
}
