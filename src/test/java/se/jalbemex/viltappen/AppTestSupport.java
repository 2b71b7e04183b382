package se.jalbemex.viltappen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ResponseCache;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.WildlifeServer;

/**
 * Runs the app's screens against the server stand-in, reached through the proxy settings as the
 * README says. Each test starts with no response cache installed, as a new app process does.
 */
public abstract class AppTestSupport {

    protected static WildlifeServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = WildlifeServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ResponseCache.setDefault(null);
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Taps the view and returns the Intent of the screen that it started.
     */
    protected static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The texts of the list's rows as they show on screen.
     */
    protected static List<String> rows(Activity a) {
        ListView l = a.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            r.add(((TextView) l.getChildAt(i).findViewById(R.id.gd_text)).getText().toString());
        }
        return r;
    }

    protected static void tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.segment_text)).getTabAt(i).select();
    }

    /**
     * Runs the main looper (and so the AsyncTasks' results) until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
