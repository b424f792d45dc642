/*
 * Exposes the two tables to ContentResolver callers: each operation maps the URI to a table name
 * through table(), then passes the projection, selection, values and sort order unchanged to
 * SQLiteDatabase. The DatabaseHelper created in onCreate is shared by all calls, with queries
 * using the readable database and writes using the writable one.
 */
package com.sybelix.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sybelix.database.DatabaseContract.CategoryTable;
import com.sybelix.database.DatabaseContract.NewsTable;

/**
 * Serves the category and news tables under DatabaseContract's URIs.
 */
public class NewsProvider extends ContentProvider {

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    // The table behind a URI; any other URI is refused.
    private static String table(Uri uri) {
        if (CategoryTable.CONTENT_URI.equals(uri)) {
            return CategoryTable.TABLE_NAME;
        }
        if (NewsTable.CONTENT_URI.equals(uri)) {
            return NewsTable.TABLE_NAME;
        }
        // Every operation routes through here, so an unknown URI throws for query, insert, update,
        // delete and getType alike.
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + DatabaseContract.AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        // insertOrThrow throws on a failed insert, such as a missing NOT NULL name, instead of
        // returning -1; a new row 5 in news yields .../news/5.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
