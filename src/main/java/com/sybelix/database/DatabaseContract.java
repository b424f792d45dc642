/*
 * Holds the table and column names shared by DatabaseHelper's schema and NewsProvider's URI
 * matching, so both use the same strings.
 */
package com.sybelix.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names of the app's tables and columns, and the content URIs that NewsProvider serves.
 */
public final class DatabaseContract {

    public static final String AUTHORITY = "com.diariosvenezuela.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * BaseColumns supplies the _ID column name that serves as each table's primary key.
     */
    public static final class CategoryTable implements BaseColumns {
        public static final String TABLE_NAME = "category";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
    }

    public static final class NewsTable implements BaseColumns {
        public static final String TABLE_NAME = "news";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_FAVORITE = "favorite";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE = "image";
        // The _id of the source's row in the category table.
        public static final String COLUMN_CATEGORIES = "categories";
    }
}
