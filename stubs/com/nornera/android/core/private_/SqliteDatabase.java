// Stand-in for the vendor ad SDK (com.nornera, not served here): an open SQLite database.
package com.nornera.android.core.private_;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SqliteDatabase {

    private final SQLiteDatabase database;
    private final String name;

    public SqliteDatabase(SQLiteDatabase database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getDatabaseName() {
        return name;
    }

    public int getVersion() {
        return database.getVersion();
    }

    public long countRows(String table) {
        return DatabaseUtils.queryNumEntries(database, table);
    }

    public long getSizeBytes() {
        return new File(database.getPath()).length();
    }

    public long insert(String table, ContentValues values) {
        return database.insert(table, null, values);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor queryAll(String table) {
        return database.query(table, null, null, null, null, null, null);
    }
}
