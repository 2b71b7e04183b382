/*
 * Checks ViltappActivity: the screen and extras each button starts, the row of recently viewed
 * animals, and sharing from the button and the menu. The recent row relies on the RecentHelper
 * singleton: it is loaded and marked changed so a resume redraws it, and opening
 * AnimalDetailsActivity in between adds the animal, so after the start screen resumes the row
 * holds one puff that reopens it.
 */
package se.jalbemex.viltappen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import se.jalbemex.viltappen.activities.*;
import se.jalbemex.viltappen.data.RecentHelper;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppTestSupport {

    @Test
    public void buttonsOpenTheirScreensAndRecentRowFillsAfterAnAnimal() {
        ActivityController<ViltappActivity> controller = Robolectric.buildActivity(ViltappActivity.class).setup();
        ViltappActivity start = controller.get();
        // Loading, marking changed and resuming makes the empty view match the still empty recent
        // list.
        RecentHelper.getInstance().load(start);
        RecentHelper.getInstance().setHasChanged(true);
        controller.pause().resume();
        assertEquals(View.VISIBLE, start.findViewById(R.id.empty).getVisibility());

        // Pairs of button id and the activity class the tap must start.
        Object[][] buttons = {
                {R.id.all_animals, AllAnimalsListActivity.class}, {R.id.tracks, TracksListActivity.class},
                {R.id.track, TracksListActivity.class}, {R.id.excrement, TracksListActivity.class},
                {R.id.sounds, SoundsListActivity.class}, {R.id.experiences, ExperiencesActivity.class},
                {R.id.member, PageActivity.class}, {R.id.about, PageActivity.class}, {R.id.web, WebActivity.class}};
        for (Object[] b : buttons) {
            Intent intent = tap(start, (Integer) b[0]);
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            // Every button but the web one passes its own label as the "title" extra.
            if ((Integer) b[0] != R.id.web) {
                assertEquals(((Button) start.findViewById((Integer) b[0])).getText().toString(),
                        intent.getStringExtra("title"));
            }
        }
        // A default of 0 makes a missing extra fail instead of matching.
        assertEquals(TracksListActivity.TYPE_TRACKS, tap(start, R.id.track).getIntExtra(TracksListActivity.TYPE_KEY, 0));
        assertEquals(TracksListActivity.TYPE_EXCREMENT, tap(start, R.id.excrement).getIntExtra(TracksListActivity.TYPE_KEY, 0));
        // Member and info open PageActivity with fixed page ids, 427 and 425.
        assertEquals(427, tap(start, R.id.member).getIntExtra("id", 0));
        start.onOptionsItemSelected(new RoboMenuItem(R.id.action_bar_info));
        assertEquals(425, shadowOf(start).getNextStartedActivity().getIntExtra("id", 0));

        // The start screen is paused while details runs, as in real navigation.
        controller.pause();
        ActivityController<AnimalDetailsActivity> details = Robolectric.buildActivity(AnimalDetailsActivity.class,
                new Intent().putExtra("title", "Lodjur").putExtra("id", 101)).setup();
        // A set title and image count show the details screen has loaded animal 101.
        waitUntil(() -> "Lodjur".contentEquals(details.get().getTitle())
                && ((TextView) details.get().findViewById(R.id.imagesCount)).length() > 0);
        // Details is fully destroyed before the start screen resumes and redraws its recent row.
        details.pause().stop().destroy();
        controller.resume();

        LinearLayout row = start.findViewById(R.id.puff_wrapper);
        assertEquals(View.GONE, start.findViewById(R.id.empty).getVisibility());
        assertEquals(1, row.getChildCount());
        View puff = row.getChildAt(0);
        assertEquals("Lodjur", ((TextView) puff.findViewById(R.id.title)).getText().toString());
        // The puff image loads asynchronously, so the looper is run until it is set.
        waitUntil(() -> ((ImageView) puff.findViewById(R.id.image)).getDrawable() != null);
        puff.performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(AnimalDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("id", 0));
    }

    @Test
    public void shareSendsTheAppsTextFromButtonAndMenu() {
        ViltappActivity start = Robolectric.buildActivity(ViltappActivity.class).setup().get();
        start.findViewById(R.id.share).performClick();
        start.onOptionsItemSelected(new RoboMenuItem(R.id.action_bar_share));
        // One chooser Intent per share path, checked in the order they were started.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(start).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(start.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(start.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
