/*
 * Fills the app's content provider with default categories and news sources the first time setup
 * needs it, deletes a fixed set of source URLs once, and then opens MainActivity. AsyncTask runs
 * doInBackground on a worker thread, which calls seedSources. seedSources runs two separate
 * blocks, each guarded by its own SourceSetupHelper flag. When the background work returns,
 * onPostExecute runs on the main thread, starts MainActivity and finishes the context. The single
 * context field is shared by both threads. It supplies the string resources and the
 * ContentResolver in the background, and it must be an Activity for the final finish call.
 */
package com.sybelix.news;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.diariosvenezuela.R;
import com.sybelix.activities.MainActivity;
import com.sybelix.database.DatabaseContract;
import com.sybelix.util.SourceSetupHelper;

import java.util.Vector;

/**
 * Seeds the default source categories and sources when needed, removes
 * discontinued sources once, and then opens the main screen.
 */
public class DefaultSourcesSeeder extends AsyncTask<Void, Void, String> {

    /**
     * Used on the worker thread for resources and the ContentResolver, and on the main thread to
     * start and finish activities. The cast in onPostExecute means it must be an Activity,
     * otherwise finishing throws ClassCastException after MainActivity has already been started.
     */
    private final Context context;

    /**
     * The context is kept for the whole life of the task. Pass the Activity that should be closed
     * once setup is finished.
     */
    public DefaultSourcesSeeder(Context context) {
        this.context = context;
    }

    /**
     * Runs only from doInBackground, so every provider write here happens off the main thread. The
     * two if blocks do not depend on each other. A fresh install runs both in order: seed first,
     * then the URL cleanup. An install that was seeded earlier can still run only the cleanup.
     */
    private void seedSources() {
        Vector<ContentValues> contentValuesNews = new Vector<ContentValues>();

        // When SourceSetupHelper reports that seeding is not needed, nothing is inserted and the
        // code falls straight through to the cleanup check.
        if (SourceSetupHelper.needsNewsSeed(context)) {
            // The four categories are built in the order general, sports, magazines,
            // international. The source helpers below use the numbers 1 to 4 in this same order.
            Vector<ContentValues> contentValuesCategory = new Vector<ContentValues>();
            contentValuesCategory.add(createCategory(context.getString(R.string.cat_general)));
            contentValuesCategory.add(createCategory(context.getString(R.string.cat_sports)));
            contentValuesCategory.add(createCategory(context.getString(R.string.cat_magazines)));
            contentValuesCategory.add(createCategory(context.getString(R.string.cat_international)));

            // The array is sized to the Vector first, so toArray fills it in place instead of
            // allocating a new one. bulkInsert needs a plain ContentValues array.
            ContentValues[] finalCategories = new ContentValues[contentValuesCategory.size()];
            contentValuesCategory.toArray(finalCategories);
            // The categories are written in one bulkInsert call, before any source row. Each row
            // carries only a name column, which comes from a localized string resource, so the
            // stored names depend on the device language at the moment seeding runs.
            context.getContentResolver().bulkInsert(
                    DatabaseContract.CategoryTable.CONTENT_URI,
                    finalCategories
            );

            // Default newspapers
            contentValuesNews.add(createNewspaperSource("La Patilla", "https://www.lapatilla.com/", "lapatilla"));
            contentValuesNews.add(createNewspaperSource("Últimas Noticias", "http://www.ultimasnoticias.com.ve/", "ultimasnoticias"));
            contentValuesNews.add(createNewspaperSource("El Universal", "http://www.eluniversal.com/", "eluniversal"));
            contentValuesNews.add(createNewspaperSource("El Nacional", "http://www.el-nacional.com/", "nacional"));
            contentValuesNews.add(createNewspaperSource("Noticia al dia", "https://noticiaaldia.com/", "noticiaaldia"));
            contentValuesNews.add(createNewspaperSource("AVN", "http://www.avn.info.ve/", "avn"));
            contentValuesNews.add(createNewspaperSource("2001", "http://www.2001.com.ve/", "dosmil"));
            contentValuesNews.add(createNewspaperSource("La Nación", "https://lanacionweb.com/", "lanacionweb"));
            contentValuesNews.add(createNewspaperSource("Informe21", "https://informe21.com/", "informe21"));
            contentValuesNews.add(createNewspaperSource("Globovision", "http://globovision.com/", "globovision"));
            contentValuesNews.add(createNewspaperSource("Noticiero digital", "http://www.noticierodigital.com/", "noticierodigital"));
            contentValuesNews.add(createNewspaperSource("Primera hora", "http://www.primerahora.com/", "primerahora"));
            contentValuesNews.add(createNewspaperSource("Noticias24", "http://www.noticias24.com/", "noticias24"));
            contentValuesNews.add(createNewspaperSource("Ciudad CCS", "http://www.ciudadccs.info/", "ciudadccs"));
            contentValuesNews.add(createNewspaperSource("Gente de hoy", "https://www.gentedehoy.com/", "gentedehoy"));
            contentValuesNews.add(createNewspaperSource("Panorama", "https://www.panorama.com.ve/", "panorama"));
            contentValuesNews.add(createNewspaperSource("El nuevo país", "http://elnuevopais.net/", "elnuevopais"));

            contentValuesNews.add(createNewspaperSource("La Verdad", "http://www.laverdad.com/", "laverdad"));
            contentValuesNews.add(createNewspaperSource("El Tiempo", "https://eltiempo.com.ve/", "eltiempo"));
            contentValuesNews.add(createNewspaperSource("El Siglo", "https://elsiglo.com.ve/", "elsiglo"));
            contentValuesNews.add(createNewspaperSource("El Aragueno", "http://elaragueno.com.ve/", "elaragueno"));
            contentValuesNews.add(createNewspaperSource("El Periodiquito", "https://www.elperiodiquito.com/", "elperiodiquito"));
            contentValuesNews.add(createNewspaperSource("Ciudad mcy", "http://ciudadmcy.info.ve/", "ciudadmcy"));
            contentValuesNews.add(createNewspaperSource("El Clarin", "http://elclarinweb.com/", "elclarinweb"));
            contentValuesNews.add(createNewspaperSource("Primicia", "https://primicia.com.ve/", "primicia"));
            contentValuesNews.add(createNewspaperSource("El Diario de Guayana", "https://www.eldiariodeguayana.com.ve/", "eldiariodeguayana"));
            contentValuesNews.add(createNewspaperSource("Diario el expreso", "http://www.diarioelexpreso.com.ve/", "diarioelexpreso"));
            contentValuesNews.add(createNewspaperSource("El Luchador", "http://elluchador.info/web/", "elluchador"));

            contentValuesNews.add(createNewspaperSource("Notitarde", "http://www.notitarde.com/", "notitarde"));
            contentValuesNews.add(createNewspaperSource("La Calle", "http://lacalle.com.ve/", "lacalle"));

            contentValuesNews.add(createNewspaperSource("Las Noticias de Cojedes", "http://lasnoticiasdecojedes.com/", "lasnoticiasdecojedes"));

            contentValuesNews.add(createNewspaperSource("Nuevo día", "https://nuevodia.com.ve/", "nuevodia"));

            contentValuesNews.add(createNewspaperSource("Ciudad bqto", "https://www.ciudadbqto.com/", "ciudadbqto"));

            contentValuesNews.add(createNewspaperSource("Frontera Digital", "http://www.fronteradigital.com.ve/", "fronteradigital"));

            contentValuesNews.add(createNewspaperSource("Diario la Región", "https://diariolaregion.net/", "diariolaregion"));
            contentValuesNews.add(createNewspaperSource("Diario Avance", "https://diarioavance.com/", "diarioavance"));
            contentValuesNews.add(createNewspaperSource("Diario la voz", "https://diariolavoz.net/", "diariolavoz"));
            contentValuesNews.add(createNewspaperSource("El Oriental de Monagas", "http://elorientaldemonagas.com/", "elorientaldemonagas"));
            contentValuesNews.add(createNewspaperSource("El Periódico de Monagas", "https://elperiodicodemonagas.com.ve/ww/", "elperiodicodemonagas"));
            contentValuesNews.add(createNewspaperSource("La verdad de Monagas", "https://laverdaddemonagas.com/", "laverdaddemonagas"));
            contentValuesNews.add(createNewspaperSource("El sol de Margarita", "http://www.elsoldemargarita.com.ve/", "elsoldemargarita"));
            contentValuesNews.add(createNewspaperSource("El Periódico de Occidente", "http://elperiodicodeoccidente.com/", "elperiodicodeoccidente"));
            contentValuesNews.add(createNewspaperSource("Diario el tiempo", "http://www.diarioeltiempo.com.ve/", "diarioeltiempo"));
            contentValuesNews.add(createNewspaperSource("carabobeno", "https://www.el-carabobeno.com/", "carabobeno"));


            // Default Sport sources
            contentValuesNews.add(createSportsSource("Líder en Deportes", "http://www.liderendeportes.com/", "liderendeportes"));
            contentValuesNews.add(createSportsSource("Meridiano", "http://www.meridiano.com.ve/", "meridiano"));
            contentValuesNews.add(createSportsSource("as", "https://venezuela.as.com/", "as"));
            contentValuesNews.add(createSportsSource("Solo Deportes", "http://www.solodeportes.com.ve/", "solodeportes"));
            contentValuesNews.add(createSportsSource("ESPN", "http://www.espn.com/", "espn"));
            contentValuesNews.add(createSportsSource("Marca", "http://www.marca.com/", "marca"));
            contentValuesNews.add(createSportsSource("Mundo Deportivo", "http://www.mundodeportivo.com/", "mundodeportivo"));

            // Defaults Magazine sources
            contentValuesNews.add(createMagazineSource("Estampas", "http://www.estampas.com/", "estampas"));
            contentValuesNews.add(createMagazineSource("Vanidades", "https://www.vanidades.com/", "vanidades"));
            contentValuesNews.add(createMagazineSource("Cocina y Vino", "http://www.cocinayvino.com/", "cocinayvino"));
            contentValuesNews.add(createMagazineSource("Revista etiqueta", "http://revistaetiqueta.net/", "revistaetiqueta"));
            contentValuesNews.add(createMagazineSource("Horoscopo Hoy", "https://www.horoscopohoy.cl/", "horoscopohoy"));
            contentValuesNews.add(createMagazineSource("La Romántica", "http://laromantica.fm/", "laromantica"));
            contentValuesNews.add(createMagazineSource("Tendencia", "https://www.tendencia.com/", "tendencia"));
            contentValuesNews.add(createMagazineSource("PC World", "http://www.pcworldenespanol.com/", "pcworld"));
            contentValuesNews.add(createMagazineSource("Ocean Drive", "http://oceandrive.com.ve/", "oceandrive"));
            contentValuesNews.add(createMagazineSource("E Online", "http://www.eonline.com/", "eonline"));
            contentValuesNews.add(createMagazineSource("Vogue", "http://www.vogue.com/magazine/", "vogue"));
            contentValuesNews.add(createMagazineSource("Rolling Stone", "http://www.rollingstone.com/", "rolling"));
            contentValuesNews.add(createMagazineSource("People", "http://www.people.com/", "people"));
            contentValuesNews.add(createMagazineSource("Glamour", "http://www.glamour.es/", "glamour"));
            contentValuesNews.add(createMagazineSource("Anfibia", "http://www.revistaanfibia.com/", "anfibia"));
            contentValuesNews.add(createMagazineSource("Red Users", "http://www.redusers.com/", "redusers"));
            contentValuesNews.add(createMagazineSource("Mega Autos", "http://www.megautos.com/", "mega"));
            contentValuesNews.add(createMagazineSource("NCYT", "http://noticiasdelaciencia.com/", "ncyt"));
            contentValuesNews.add(createMagazineSource("Emol", "http://www.emol.com/tecnologia/", "emol"));

            // Default International sources
            contentValuesNews.add(createInternationalSource("Infobae", "https://www.infobae.com/", "infobae"));
            contentValuesNews.add(createInternationalSource("NY Times", "https://mobile.nytimes.com/", "ny"));
            contentValuesNews.add(createInternationalSource("Bloomberg", "https://www.bloomberg.com/", "bloom"));
            contentValuesNews.add(createInternationalSource("MarketWatch", "http://www.marketwatch.com/", "market"));
            contentValuesNews.add(createInternationalSource("The Economist", "http://www.economist.com/", "theeco"));
            contentValuesNews.add(createInternationalSource("The Washington Post", "https://www.washingtonpost.com/", "wash"));
            contentValuesNews.add(createInternationalSource("The Boston Globe", "http://www.bostonglobe.com/", "boston"));
            contentValuesNews.add(createInternationalSource("The Wall Street Journal", "http://www.wsj.com/", "wall"));
            contentValuesNews.add(createInternationalSource("Financial Times", "http://www.ft.com/", "financial"));
            contentValuesNews.add(createInternationalSource("The New Yorker", "http://www.newyorker.com/", "yorker"));
            contentValuesNews.add(createInternationalSource("The Times", "http://www.thetimes.co.uk/", "times"));
            contentValuesNews.add(createInternationalSource("BBC", "http://www.bbc.com/", "bbc"));
            contentValuesNews.add(createInternationalSource("The Telegraph", "http://www.telegraph.co.uk/", "telegraph"));
            contentValuesNews.add(createInternationalSource("The Guardian", "http://www.theguardian.com/", "guardian"));
            contentValuesNews.add(createInternationalSource("Time", "http://time.com/", "time"));
            contentValuesNews.add(createInternationalSource("El Mundo", "http://www.elmundo.es/", "elmundo"));
            contentValuesNews.add(createInternationalSource("Welt", "http://www.welt.de/", "welt"));
            contentValuesNews.add(createInternationalSource("Business Insider", "http://www.businessinsider.com/", "insider"));
            contentValuesNews.add(createInternationalSource("The Daily Mail", "http://www.dailymail.co.uk/", "dailymail"));
            contentValuesNews.add(createInternationalSource("USA Today", "http://www.usatoday.com/", "usatoday"));
            contentValuesNews.add(createInternationalSource("El país", "http://elpais.com/", "elpais"));
            contentValuesNews.add(createInternationalSource("The Miami Herald", "http://www.miamiherald.com/", "miami"));

            // The same presize-and-fill step as for the categories. The array holds every
            // newspaper, sports, magazine and international row in the order they were added.
            ContentValues[] finalNews = new ContentValues[contentValuesNews.size()];
            contentValuesNews.toArray(finalNews);
            // All sources go to the news table in one bulkInsert. Each row's categories value is
            // the fixed number chosen by the helper that built it.
            context.getContentResolver().bulkInsert(DatabaseContract.NewsTable.CONTENT_URI, finalNews);

            // The seeded flag is written only after both bulk inserts have returned. If the
            // process stops before this point, the next run seeds again.
            SourceSetupHelper.markNewsSeeded(context);
        }

        // This check is independent of the seeding check, so it also runs on installs that were
        // seeded earlier. The flag is set once every delete has run.
        if (SourceSetupHelper.needsUrlCleanup(context)) {
            // One resolver and one URI serve every delete below.
            ContentResolver resolver = context.getContentResolver();
            Uri newsUri = DatabaseContract.NewsTable.CONTENT_URI;
            // Each delete passes a literal selection with null arguments and removes news rows
            // whose url equals the quoted string exactly. A URL that differs only in scheme or in
            // a trailing slash is not matched. Running the same delete again only affects zero
            // rows.
            resolver.delete(newsUri, "news.url = 'http://lalupa.com.ve/'", null);
            resolver.delete(newsUri, "news.url = 'http://soynuevaprensa.com/'", null);
            resolver.delete(newsUri, "news.url = 'http://www.diarioelprogreso.net/'", null);
            resolver.delete(newsUri, "news.url = 'http://elfalconiano.net/'", null);
            resolver.delete(newsUri, "news.url = 'http://elsoldeoriente.com.ve/'", null);
            resolver.delete(newsUri, "news.url = 'http://www.diarioprovincia.net.ve/'", null);
            resolver.delete(newsUri, "news.url = 'https://diariometropolitano.com.ve/'", null);
            resolver.delete(newsUri, "news.url = 'http://www.correodelorinoco.gob.ve/'", null);
            resolver.delete(newsUri, "news.url = 'http://www.mundo-oriental.com.ve/'", null);
            resolver.delete(newsUri, "news.url = 'https://diarioavance.com/'", null);
            // The cleanup flag is set only after every delete has returned. If the run is cut
            // short, the whole list is deleted again next time, and rows that are already gone do
            // no harm.
            SourceSetupHelper.markUrlCleanupDone(context);
        }
    }

    /**
     * A category row holds just a name. Any other columns of the category table are left to the
     * provider.
     */
    private ContentValues createCategory(String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return cv;
    }

    // Create an international source
    private ContentValues createInternationalSource(String name, String url, String imageName) {
        // International sources get category number 4, matching the fourth category inserted in
        // seedSources.
        Log.e("4", name);
        return createSource(name, url, imageName, 4);
    }

    // Create a magazine source
    private ContentValues createMagazineSource(String name, String url, String imageName) {
        // Magazine sources get category number 3, matching the third category inserted.
        Log.e("3", name);
        return createSource(name, url, imageName, 3);
    }

    // Create newspaper source
    private ContentValues createNewspaperSource(String name, String url, String imageName) {
        // Newspaper sources get category number 1, matching the first category inserted, which is
        // general.
        Log.e("1", name);
        return createSource(name, url, imageName, 1);
    }

    // Create Sport Source
    private ContentValues createSportsSource(String name, String url, String imageName) {
        // Sports sources get category number 2, matching the second category inserted.
        Log.e("2", name);
        return createSource(name, url, imageName, 2);
    }

    // Create News source
    private ContentValues createSource(String name, String url, String imageName, int category) {
        // Builds one news row with the column names the news table is written with. The four
        // category helpers differ only in the number they pass as category.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        // Every seeded source starts out as not a favorite. Nothing in this class ever sets the
        // value to 1.
        cv.put("favorite", 0);
        cv.put("url", url);
        // image holds a short name, not a URL. The name is stored as given, so any lookup of it
        // must use exactly the same spelling.
        cv.put("image", imageName);
        // The number stored here is the fixed value 1 to 4 passed in by the category helper. It is
        // not looked up from the category rows inserted earlier.
        cv.put("categories", category);
        return cv;
    }

    /**
     * AsyncTask calls this on a worker thread, so all the database work in seedSources stays off
     * the UI thread.
     */
    @Override
    protected String doInBackground(Void... params) {
        seedSources();
        // The String result is never used to carry data. onPostExecute always receives null.
        return null;
    }

    /**
     * Runs on the main thread after doInBackground returns, whether or not either setup block
     * actually ran.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // MainActivity is started before the calling Activity is finished. This relies on the
        // context being an Activity, which the cast on the next line requires.
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity) context).finish();
    }
}
