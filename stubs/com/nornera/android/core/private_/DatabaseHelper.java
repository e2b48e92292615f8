// Stand-in for the vendor ad SDK (com.nornera, not served here): opens the SDK's event database and hands
// its creation and version changes to a callback.
package com.nornera.android.core.private_;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String name;
    private SqliteCallback callback;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.name = name;
    }

    public void setCallback(SqliteCallback callback) {
        this.callback = callback;
    }

    public SqliteDatabase openDatabase() {
        return new SqliteDatabase(getWritableDatabase(), name);
    }

    /**
     * The connection stays open: callers close right after a query and read its cursor later.
     */
    public void closeDatabase() {
    }

    public void handleError(Throwable error) {
        Log.e("NorneRa.DatabaseHelper", "database error", error);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(new SqliteDatabase(db, name));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(new SqliteDatabase(db, name), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onDowngrade(new SqliteDatabase(db, name), oldVersion, newVersion);
    }
}
