/*
 * Passes the database name, cursor factory and version straight to SQLiteOpenHelper. Its create
 * and upgrade callbacks have empty bodies, so opening a database through it runs no schema
 * statements.
 */
package com.android.deskclock.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AlarmsDbHelper extends SQLiteOpenHelper {

    public AlarmsDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
