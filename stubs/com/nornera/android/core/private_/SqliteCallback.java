// Stand-in for the vendor ad SDK (com.nornera, not served here): told when a database is created or
// changes version.
package com.nornera.android.core.private_;

public interface SqliteCallback {

    void onCreate(SqliteDatabase database);

    void onUpgrade(SqliteDatabase database, int oldVersion, int newVersion);

    void onDowngrade(SqliteDatabase database, int oldVersion, int newVersion);
}
