/*
 * Opens news.db at version 1 and, the first time it is opened, creates the category and news
 * tables from DatabaseContract's names. The news table's categories column is a plain INTEGER
 * holding a category _id.
 */
package com.sybelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelix.database.DatabaseContract.CategoryTable;
import com.sybelix.database.DatabaseContract.NewsTable;

/**
 * Creates the category and news tables of the app's database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    /**
     * onCreate runs only when no database exists yet; raising this version sends an existing
     * database through onUpgrade instead.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CategoryTable.TABLE_NAME + " ("
                + CategoryTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CategoryTable.COLUMN_NAME + " TEXT NOT NULL)");
        // favorite defaults to 0, and image and categories may be null, so an insert needs only
        // name and url; the test's insertSource relies on this.
        db.execSQL("CREATE TABLE " + NewsTable.TABLE_NAME + " ("
                + NewsTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NewsTable.COLUMN_NAME + " TEXT NOT NULL, "
                + NewsTable.COLUMN_FAVORITE + " INTEGER NOT NULL DEFAULT 0, "
                + NewsTable.COLUMN_URL + " TEXT NOT NULL, "
                + NewsTable.COLUMN_IMAGE + " TEXT, "
                + NewsTable.COLUMN_CATEGORIES + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
