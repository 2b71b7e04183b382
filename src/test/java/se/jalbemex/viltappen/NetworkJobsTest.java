/*
 * Checks the screens that load content over HTTP (animal lists, animal details and info pages)
 * against the local WildlifeServer, reached through the proxy properties AppTestSupport sets
 * before each test. listed, page and error wait on the main looper until rows, page text or the
 * error string appear, then compare them. serverDown points the proxy at a port with nothing
 * listening so every request fails; the next test's setup sets the real port again. The cache
 * tests check that ViltappCache is installed as the ResponseCache and how its files serve the list
 * offline and expire after a day.
 */
package se.jalbemex.viltappen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.File;
import java.io.InputStream;
import java.net.ResponseCache;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.jalbemex.viltappen.activities.AllAnimalsListActivity;
import se.jalbemex.viltappen.activities.AnimalDetailsActivity;
import se.jalbemex.viltappen.activities.PageActivity;
import se.jalbemex.viltappen.activities.ViltappActivity;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest extends AppTestSupport {

    /**
     * First-tab rows in the order the list must show them.
     */
    static final String[] MAMMALS = {"Lodjur", "Brunbjörn", "Älg", "Bäver"};

    /**
     * Waits for rows or the error text; on error the rows are empty, so the assertion fails
     * showing the list instead of timing out.
     */
    static void listed(Activity a, String... titles) {
        waitUntil(() -> !rows(a).isEmpty() || error(a));
        assertEquals(Arrays.asList(titles), rows(a));
    }

    /**
     * Screens without an R.id.text view never count as showing the error.
     */
    static boolean error(Activity a) {
        TextView t = a.findViewById(R.id.text);
        return t != null && t.getText().toString().equals(a.getString(R.string.error));
    }

    /**
     * The port is bound and released at once, so connections through it are refused.
     */
    static void serverDown() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + s.getLocalPort());
        }
    }

    /**
     * Opens the PageActivity that the previous screen just started, then waits for its HTML to
     * fill.
     */
    static void page(Activity from, String title, String text) {
        PageActivity p = open(PageActivity.class, shadowOf(from).getNextStartedActivity());
        TextView html = p.findViewById(R.id.html);
        waitUntil(() -> html.length() > 0);
        assertEquals(title, p.getTitle().toString());
        assertTrue(html.getText().toString().contains(text));
    }

    @Test
    public void allAnimalsInTabsAndRowOpensAnimalWhoseNullIdsMeanNone() {
        AllAnimalsListActivity a = open(AllAnimalsListActivity.class, null);
        listed(a, MAMMALS);
        tab(a, 1);
        // Asserted without waiting, so the second tab's rows come from data already loaded for the
        // first.
        assertEquals(List.of("Tjäder", "Kungsörn"), rows(a));
        ListView l = a.findViewById(android.R.id.list);
        // Row 1 is Kungsörn, which must open details with id 106 and its title.
        l.performItemClick(l.getChildAt(1), 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AnimalDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(106, i.getIntExtra("id", 0));
        assertEquals("Kungsörn", i.getStringExtra("title"));
        // 106's meta holds "null" for every post kind
        AnimalDetailsActivity d = open(AnimalDetailsActivity.class, i);
        TextView html = d.findViewById(R.id.html);
        waitUntil(() -> html.length() > 0 || error(d));
        assertTrue(html.getText().toString().contains("gyllene nacke"));
        // Post kinds given as "null" leave the tracks button disabled.
        assertFalse(d.findViewById(R.id.tracks).isEnabled());
    }

    @Test
    public void pagesFromStartScreenAndUnknownPageShowsError() {
        ViltappActivity s = open(ViltappActivity.class, null);
        s.findViewById(R.id.member).performClick();
        page(s, "Bli medlem", "Som medlem får du tidningen");
        shadowOf(s).clickMenuItem(R.id.action_bar_info);
        page(s, "Guide", "fickguide till svenskt vilt");
        // An id the server has no page for ends in the error text.
        PageActivity p = open(PageActivity.class, new Intent().putExtra("id", 999));
        waitUntil(() -> error(p));
    }

    @Test
    public void serverDownShowsErrorAndRefreshLoads() throws Exception {
        serverDown();
        AllAnimalsListActivity a = open(AllAnimalsListActivity.class, null);
        waitUntil(() -> error(a));
        // Restoring the real port lets refresh load the list again.
        System.setProperty("http.proxyPort", "" + server.port());
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bar_refresh, 0);
        listed(a, MAMMALS);
        assertFalse(error(a));
    }

    @Test
    public void offlineListComesFromViltappCacheFiles() throws Exception {
        AllAnimalsListActivity a = open(AllAnimalsListActivity.class, null);
        listed(a, MAMMALS);
        assertTrue(ResponseCache.getDefault() instanceof ViltappCache);
        ListView l = a.findViewById(android.R.id.list);
        waitUntil(() -> l.getChildCount() > 0
                && ((ImageView) l.getChildAt(0).findViewById(R.id.gd_thumbnail)).getDrawable() != null);
        assertTrue(ResponseCache.getDefault() instanceof ViltappCache);
        // only the list's file: Picasso's images bypass the ResponseCache
        File[] files = new File(a.getCacheDir(), "filecache").listFiles();
        assertEquals(1, files.length);

        // With no active network and the server down, the second list can only come from the
        // cached file; once it is deleted, the third screen shows the error.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        serverDown();
        listed(open(AllAnimalsListActivity.class, null), MAMMALS);
        files[0].delete();
        AllAnimalsListActivity c = open(AllAnimalsListActivity.class, null);
        waitUntil(() -> error(c));
    }

    @Test
    public void cachedImageIsReadWithoutAskingForADayThenCheckedWithTheServer() throws Exception {
        // The cache is installed directly so one real fetch writes its file. A file an hour old is
        // still returned by get; one two days old gives null, sending the request to the server.
        ViltappCache cache = new ViltappCache(RuntimeEnvironment.getApplication());
        ResponseCache.setDefault(cache);
        URI image = URI.create(ViltappApplication.domain + "/wp-content/uploads/baver-spar.png");
        try (InputStream in = image.toURL().openStream()) {
            in.readAllBytes();
        }
        File file = cache.getFile(image, "GET", null, null);
        assertTrue(file.isFile());
        // the server's copy is newer than both
        file.setLastModified(System.currentTimeMillis() - 60 * 60 * 1000L);
        assertNotNull(cache.get(image, "GET", new HashMap<>()));
        file.setLastModified(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        assertNull(cache.get(image, "GET", new HashMap<>()));
    }
}
