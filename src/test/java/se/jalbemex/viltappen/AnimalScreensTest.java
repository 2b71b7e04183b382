package se.jalbemex.viltappen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import se.jalbemex.viltappen.activities.*;
import se.jalbemex.viltappen.data.RecentInfo;
import se.jalbemex.viltappen.data.RecentHelper;
import se.jalbemex.viltappen.data.SoundItem;
import se.jalbemex.viltappen.views.SCImageView;

@RunWith(RobolectricTestRunner.class)
public class AnimalScreensTest extends AppTestSupport {
    private static final String UP = "http://wildlife-app.example/wp-content/uploads/";

    private static void camera(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, on);
    }

    private static ActivityController<AnimalDetailsActivity> details(int id) {
        ActivityController<AnimalDetailsActivity> c = Robolectric.buildActivity(AnimalDetailsActivity.class,
                new Intent().putExtra("id", id)).setup();
        waitUntil(() -> text(c.get(), R.id.imagesCount).length() > 0);
        return c;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(Activity a, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) a.findViewById(android.R.id.list)).getChildAt(pos);
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(a instanceof BaseListActivity ? R.id.toolbar : R.id.action_bar)).getMenu();
    }

    private static Intent tapRow(Activity a, int pos) {
        ListView l = a.findViewById(android.R.id.list);
        l.performItemClick(l.getChildAt(pos), pos, pos);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertPaged(Intent i, Class<?> c, String... urlsAndDescriptions) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        List<String> urls = new ArrayList<>(), descriptions = new ArrayList<>();
        for (int k = 0; k < urlsAndDescriptions.length; k += 2) {
            urls.add(UP + urlsAndDescriptions[k]);
            descriptions.add(urlsAndDescriptions[k + 1]);
        }
        assertEquals(urls, i.getStringArrayListExtra("urls"));
        assertEquals(descriptions, i.getStringArrayListExtra("descriptions"));
    }

    @Test
    public void detailsShowTheAnimalWithButtonsByItsPostsAndLeaveARecentEntry() {
        camera(true);
        ActivityController<AnimalDetailsActivity> c = details(101);
        final AnimalDetailsActivity a = c.get();
        assertEquals("Lodjur", a.getTitle().toString());
        assertTrue(text(a, R.id.html).startsWith("Lodjuret är Europas enda vilda kattdjur"));
        assertEquals("2 bilder", text(a, R.id.imagesCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons).getVisibility());
        for (int b : new int[] {R.id.play_sound, R.id.tracks, R.id.excrement, R.id.identify}) {
            assertTrue(a.findViewById(b).isEnabled());
        }
        assertTrue(menu(a).findItem(R.id.action_bar_show_ar).isVisible());
        waitUntil(() -> ((ImageView) a.findViewById(R.id.image)).getDrawable() != null);
        c.pause();
        RecentInfo recent = RecentHelper.getInstance().getRecents(a).get(0);
        assertEquals("Lodjur", recent.getTitle());
        assertEquals(101, recent.getItemId());
        assertNotNull(recent.getThumbnail());

        AnimalDetailsActivity b = details(104).get();
        assertTrue(b.findViewById(R.id.tracks).isEnabled());
        assertFalse(b.findViewById(R.id.identify).isEnabled());
        assertFalse(b.findViewById(R.id.play_sound).isEnabled());
        assertEquals(View.GONE, details(106).get().findViewById(R.id.buttons).getVisibility());
        b = Robolectric.buildActivity(AnimalDetailsActivity.class, new Intent().putExtra("id", 999)).setup().get();
        View failed = b.getWindow().getDecorView();
        waitUntil(() -> failed.findViewById(R.id.text) != null);
        assertEquals(View.GONE, failed.findViewById(R.id.buttons).getVisibility());
        camera(false);
        b = details(101).get();
        assertFalse(b.findViewById(R.id.identify).isEnabled());
        assertFalse(menu(b).findItem(R.id.action_bar_show_ar).isVisible());
    }

    @Test
    public void imagesTracksAndDroppingsArePagedWithTheirDescriptions() {
        AnimalDetailsActivity a = details(101).get();
        assertPaged(tap(a, R.id.image), ImageViewerActivity.class,
                "lodjur-1.png", "Lodjur i vinterskog", "lodjur-2.png", "Lodjurets huvud med örontofsar");
        assertPaged(tap(a, R.id.excrement), ImageViewerActivity.class,
                "lodjur-spillning.png", "Korvformad spillning med hår, ofta övertäckt");
        Intent tracks = tap(a, R.id.tracks);
        assertPaged(tracks, ImageViewerActivity.class,
                "lodjur-spar-1.png", "Rund tass med fyra tår utan klor", "lodjur-spar-2.png", "Spårkedja i snö");

        ImageViewerActivity v = open(ImageViewerActivity.class, tracks);
        ViewPager pager = v.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Rund tass med fyra tår utan klor", text(v, R.id.description));
        waitUntil(() -> ((SCImageView) pager.getChildAt(0)).getDrawable() != null);
        pager.setCurrentItem(1);
        assertEquals("Spårkedja i snö", text(v, R.id.description));
    }

    @Test
    public void aTapPlaysASoundWithItsPositionAndASecondTapStopsIt() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UP + "lodjur-rop.wav"),
                new ShadowMediaPlayer.MediaInfo(125000, 500));
        SoundsListActivity s = open(SoundsListActivity.class, new Intent());
        waitUntil(() -> rows(s).size() == 1);
        assertEquals(Arrays.asList("Läten av lodjur"), rows(s));
        tab(s, 1);
        assertEquals(Arrays.asList("Tjäderspel"), rows(s));
        tab(s, 0);
        SoundItem item = (SoundItem) ((ListView) s.findViewById(android.R.id.list)).getAdapter().getItem(0);
        assertEquals("Lodjurets parningsrop i mars", text(row(s, 0), R.id.gd_subtitle));

        tapRow(s, 0);
        assertEquals(2, item.getState());
        assertEquals(View.VISIBLE, row(s, 0).findViewById(R.id.progress).getVisibility());
        waitUntil(() -> item.getState() == 3);
        assertTrue(text(row(s, 0), R.id.gd_subtitle).matches("\\d\\d:\\d\\d/02:05"));
        assertEquals(View.VISIBLE, row(s, 0).findViewById(R.id.indicator).getVisibility());
        tapRow(s, 0);
        assertEquals(1, item.getState());
        assertEquals("Lodjurets parningsrop i mars", text(row(s, 0), R.id.gd_subtitle));
    }

    @Test
    public void anAnimalsSoundsAreListedByItsName() {
        Intent i = tap(details(101).get(), R.id.play_sound);
        assertEquals(ExperienceSoundsListActivity.class.getName(), i.getComponent().getClassName());
        ExperienceSoundsListActivity s = open(ExperienceSoundsListActivity.class, i);
        assertEquals("Ljudspelare", s.getTitle().toString());
        assertEquals(Arrays.asList("Lodjur #1", "Lodjur #2"), rows(s));
        assertEquals("Fräsande lodjur", text(row(s, 1), R.id.gd_subtitle));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 100);
        broken.scheduleErrorAtOffset(1500, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UP + "lodjur-fras.wav"), broken);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UP + "lodjur-rop.wav"), new ShadowMediaPlayer.MediaInfo(9000, 100));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ListView list = s.findViewById(android.R.id.list);
        SoundItem first = (SoundItem) list.getAdapter().getItem(0), second = (SoundItem) list.getAdapter().getItem(1);
        tapRow(s, 0);
        waitUntil(() -> first.getState() == 3);
        tapRow(s, 1);
        assertEquals(1, first.getState());
        assertEquals(2, second.getState());
        waitUntil(() -> second.getState() == 3);
        waitUntil(() -> second.getState() == 1);
        assertEquals("Fräsande lodjur", text(row(s, 1), R.id.gd_subtitle));
        tapRow(s, 0);
        waitUntil(() -> first.getState() == 3);
        // a sound played to the end lets its player go
        waitUntil(() -> first.getState() == 1);
        assertEquals(3, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
    }

    private static TracksListActivity tracksList(int type) {
        TracksListActivity t = open(TracksListActivity.class, new Intent().putExtra(TracksListActivity.TYPE_KEY, type));
        waitUntil(() -> rows(t).size() == 4);
        return t;
    }

    @Test
    public void tracksListShowsTheCategoriesOfItsModeAndOpensOne() {
        List<String> tracks = Arrays.asList("Tassar med fyra tår", "Tassar med fem tår", "Klövar", "Spår efter fågel");
        List<String> droppings = Arrays.asList("Rovdjur, allätare", "Växtätare", "Gnagare", "Fågel");
        TracksListActivity t = tracksList(TracksListActivity.TYPE_TRACKS);
        assertEquals(tracks, rows(t));
        assertEquals(View.GONE, t.findViewById(R.id.segment_text).getVisibility());
        Intent i = tapRow(t, 1);
        assertEquals(SpeciesTracksListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("index", 0));
        assertEquals(SpeciesTracksListActivity.TRACKS, i.getIntExtra("type", 0));

        t = tracksList(TracksListActivity.TYPE_EXCREMENT);
        assertEquals(droppings, rows(t));
        i = tapRow(t, 2);
        assertEquals(3, i.getIntExtra("index", 0));
        assertEquals(SpeciesTracksListActivity.EXCREMENT, i.getIntExtra("type", 0));
        assertEquals("Gnagare", i.getStringExtra("title"));

        t = tracksList(TracksListActivity.TYPE_NORMAL);
        assertEquals(View.VISIBLE, t.findViewById(R.id.segment_text).getVisibility());
        assertEquals(tracks, rows(t));
        tab(t, 1);
        assertEquals(droppings, rows(t));
    }

    private static SpeciesTracksListActivity species(int type, int index, int count) {
        SpeciesTracksListActivity s = open(SpeciesTracksListActivity.class,
                new Intent().putExtra("type", type).putExtra("index", index));
        waitUntil(() -> rows(s).size() == count);
        return s;
    }

    @Test
    public void aCategoryListsItsEntriesAndPagesTheTappedOnesImages() {
        SpeciesTracksListActivity s = species(SpeciesTracksListActivity.TRACKS, 2, 2);
        assertEquals(Arrays.asList("Spår av brunbjörn", "Spår av bäver"), rows(s));
        Intent i = tapRow(s, 1);
        assertPaged(i, ImageViewerActivity.class, "baver-spar.png", "Simhud mellan de fem tårna på baktassen");
        assertEquals(104, i.getIntExtra("id", 0));
        s = species(SpeciesTracksListActivity.EXCREMENT, 2, 1);
        assertEquals(Arrays.asList("Spillning av älg"), rows(s));
        assertPaged(tapRow(s, 0), ImageViewerActivity.class, "alg-spillning-1.png", "Vinterspillning av barr och kvist",
                "alg-spillning-2.png", "Mjuk sommarspillning");
    }

    private static boolean arOffered(SpeciesTracksListActivity s) {
        return menu(s).findItem(R.id.action_bar_show_ar).isVisible();
    }

    @Test
    public void theCameraItemOpensTheArViewerWithTheCategorysArImages() {
        assertFalse(arOffered(species(SpeciesTracksListActivity.TRACKS, 1, 1)));
        camera(true);
        assertFalse(arOffered(species(SpeciesTracksListActivity.EXCREMENT, 1, 2)));
        SpeciesTracksListActivity s = species(SpeciesTracksListActivity.TRACKS, 1, 1);
        assertTrue(arOffered(s));
        menu(s).performIdentifierAction(R.id.action_bar_show_ar, 0);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(CameraImageViewerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("index", 0));

        CameraImageViewerActivity v = open(CameraImageViewerActivity.class, i);
        ViewPager pager = v.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Lodjurstass", v.getTitle().toString());
        assertEquals("Håll kameran över tassavtrycket", text(v, R.id.description));
        assertTrue(menu(v).findItem(R.id.action_bar_info).isVisible());
        menu(v).performIdentifierAction(R.id.action_bar_info, 0);
        assertEquals(1520, shadowOf(v).getNextStartedActivity().getIntExtra("id", 0));

        i = tap(details(101).get(), R.id.identify);
        assertPaged(i, CameraImageViewerActivity.class, "lodjur-ar.png", "Håll kameran över tassavtrycket");
        v = open(CameraImageViewerActivity.class, i);
        assertEquals(1, ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Lodjur", v.getTitle().toString());
        assertFalse(menu(v).findItem(R.id.action_bar_info).isVisible());
    }
}
