/*
 * Keeps one shared instance, tied to an application context, and opens SQLite databases by name in
 * private mode, running the two create statements every time a database is opened.
 */
package com.ralvanix.android.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the ignore-list databases, with their tables made on first use.
 */
public class DbManager {
    private static DbManager instance;
    private final Context context;

    public DbManager(Context context) {
        // The application context is stored rather than the caller's, so the instance does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized DbManager getInstance(Context context) {
        // A cached instance is replaced when the caller's application context differs from the
        // stored one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // Because of "if not exists", repeat opens leave existing tables and rows alone; pkgname
        // is unique, so inserting the same name twice fails.
        db.execSQL("create table if not exists userigorelist(id integer primary key autoincrement, pkgname text unique, state integer)");
        db.execSQL("create table if not exists junkwhitelist(patch text, package text, descript text, type integer)");
        return db;
    }
}
