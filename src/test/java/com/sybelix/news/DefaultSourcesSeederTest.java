/*
 * Drives the real launcher through Robolectric and checks, through the content provider, what the
 * seeder leaves behind. A fresh install gets the seeded categories and sources, a second launch
 * changes nothing, and an install whose seeded flag is already set loses particular URLs exactly
 * once. Robolectric gives each test an empty database and empty preferences. launch() must return
 * before rows() is read, because the seeding is only complete once the launcher is finishing.
 */
package com.sybelix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.diariosvenezuela.R;
import com.sybelix.activities.MainActivity;
import com.sybelix.database.DatabaseContract.CategoryTable;
import com.sybelix.database.DatabaseContract.NewsTable;
import com.sybelix.util.SourceSetupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultSourcesSeederTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /** Starts the app's launcher activity as Android would, and waits until the seeder has finished it. */
    private Activity launch() throws Exception {
        // Resolving the launcher from the manifest, rather than naming SplashActivity, also checks
        // that it is the declared entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Polls up to 1000 times at 10 ms, about 10 s in all, idling the main looper each time so
        // results posted from background work run; the loop stops as soon as the activity is
        // finishing.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the seeder finishes the launcher", activity.isFinishing());
        return activity;
    }

    /** Each row of the table, its columns joined by '|', in _id order. */
    private List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        // Sorting by _id gives the rows in insertion order, which the list equality checks below
        // depend on.
        try (Cursor cursor = resolver.query(uri, columns, null, null, "_id")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < columns.length; i++) {
                    // A null column, such as an unset image, comes back as null and is appended as
                    // the text null.
                    row.append('|').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private void insertSource(String url) {
        ContentValues values = new ContentValues();
        values.put("name", url);
        values.put("url", url);
        // The column is a plain INTEGER, so 1 is stored even when no category row exists, as in
        // the third test.
        values.put("categories", 1);
        resolver.insert(NewsTable.CONTENT_URI, values);
    }

    @Test
    public void freshInstallSeedsCategoriesAndSourcesThenOpensMainScreen() throws Exception {
        Activity launcher = launch();

        assertEquals(Arrays.asList(
                "1|" + app.getString(R.string.cat_general),
                "2|" + app.getString(R.string.cat_sports),
                "3|" + app.getString(R.string.cat_magazines),
                "4|" + app.getString(R.string.cat_international)),
                rows(CategoryTable.CONTENT_URI, "_id", "name"));

        List<String> sources = rows(NewsTable.CONTENT_URI, "name", "favorite", "url", "image", "categories");
        assertTrue(sources.contains("La Patilla|0|https://www.lapatilla.com/|lapatilla|1"));
        assertTrue(sources.contains("Meridiano|0|http://www.meridiano.com.ve/|meridiano|2"));
        assertTrue(sources.contains("Vogue|0|http://www.vogue.com/magazine/|vogue|3"));
        assertTrue(sources.contains("The Miami Herald|0|http://www.miamiherald.com/|miami|4"));
        // Diario Avance is seeded and removed as discontinued on the same launch.
        assertFalse(sources.contains("Diario Avance|0|https://diarioavance.com/|diarioavance|1"));
        List<String> categories = rows(NewsTable.CONTENT_URI, "categories");
        // Per-category source counts, 43+7+19+22 = 91, match the total checked next; they exclude
        // the removed Diario Avance row.
        assertEquals(Arrays.asList(43, 7, 19, 22), Arrays.asList(
                Collections.frequency(categories, "1"), Collections.frequency(categories, "2"),
                Collections.frequency(categories, "3"), Collections.frequency(categories, "4")));
        assertEquals(91, categories.size());

        // getNextStartedActivity returns the intent the seeder passed to startActivity, so the
        // target class is read from it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // resolveActivity returns null for an activity missing from the manifest, which would make
        // starting it fail at runtime.
        assertNotNull("MainActivity is declared", app.getPackageManager().resolveActivity(next, 0));
    }

    @Test
    public void laterLaunchAddsAndRemovesNothing() throws Exception {
        launch();
        List<String> categories = rows(CategoryTable.CONTENT_URI, "_id", "name");
        List<String> sources = rows(NewsTable.CONTENT_URI, "_id", "url");

        Activity again = launch();

        assertEquals(categories, rows(CategoryTable.CONTENT_URI, "_id", "name"));
        assertEquals(sources, rows(NewsTable.CONTENT_URI, "_id", "url"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void earlierInstallLosesExactlyTheDiscontinuedUrlsOnce() throws Exception {
        // Setting only the seeded flag imitates an earlier install: seeding is skipped, but the
        // URL cleanup still runs.
        SourceSetupHelper.markNewsSeeded(app);
        insertSource("http://lalupa.com.ve/");
        insertSource("https://lalupa.com.ve/");
        insertSource("http://lalupa.com.ve");
        insertSource("https://www.lapatilla.com/");
        insertSource("https://diariometropolitano.com.ve/");

        launch();

        List<String> kept = Arrays.asList("https://lalupa.com.ve/", "http://lalupa.com.ve", "https://www.lapatilla.com/");
        assertEquals(kept, rows(NewsTable.CONTENT_URI, "url"));
        assertEquals(Collections.emptyList(), rows(CategoryTable.CONTENT_URI, "name"));

        // Re-adding a removed URL after the cleanup flag is set shows that the removal does not
        // run a second time.
        insertSource("http://lalupa.com.ve/");
        launch();

        List<String> keptAgain = new ArrayList<>(kept);
        keptAgain.add("http://lalupa.com.ve/");
        assertEquals(keptAgain, rows(NewsTable.CONTENT_URI, "url"));
    }
}
