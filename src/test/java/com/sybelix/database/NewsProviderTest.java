/*
 * Checks that the provider, reached through the application's ContentResolver, rejects a URI under
 * its authority that names no table.
 */
package com.sybelix.database;

import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsProviderTest {

    @Test
    public void refusesUriItDoesNotServe() {
        Uri other = DatabaseContract.BASE_CONTENT_URI.buildUpon().appendPath("other").build();
        ContentValues values = new ContentValues();
        values.put("name", "x");
        assertThrows(IllegalArgumentException.class,
                () -> RuntimeEnvironment.getApplication().getContentResolver().insert(other, values));
    }
}
