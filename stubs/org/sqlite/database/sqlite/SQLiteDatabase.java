/*
 * Stand-in for the SQLite Android bindings (org.sqlite.database.sqlite), which no registry serves:
 * it hands each call on to the platform's android.database.sqlite.SQLiteDatabase. Only the
 * members that com.obtavio.locweb.db calls are here.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

/**
 * Runs on the platform's SQLite, unlike the library, which ships its own SQLite build.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public void close() {
        db.close();
    }
}
