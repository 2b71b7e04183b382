/*
 * Drives the experience screens (list, new, show and edit) under Robolectric and checks both what
 * they display and what ExperienceOpenHelper stores. Tests seed rows straight through the helper
 * with store, open activities through Robolectric controllers, and act as camera, gallery and
 * recorder by answering the for-result intents the screens start. Saves and deletes are confirmed
 * by clicking buttons on the latest AlertDialog. Several tests begin by expecting an empty
 * database, so none of them can depend on rows left by another.
 */
package se.jalbemex.viltappen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import se.jalbemex.viltappen.activities.*;
import se.jalbemex.viltappen.data.*;

@RunWith(RobolectricTestRunner.class)
public class ExperiencesTest {
    /**
     * Attachment URIs are only stored and compared as text here; IMG is also the image the share
     * test expects as the stream.
     */
    static final String IMG = "content://media/external/images/media/5", IMG2 = "content://media/external/images/media/6",
            SOUND = "content://media/external/audio/media/7";
    /**
     * A fixed time lets the list subtitle and the stored time be compared exactly;
     * GregorianCalendar months are zero-based, so the 4 here shows as 05 in the formatted
     * subtitle.
     */
    static final Date T = new GregorianCalendar(2024, 4, 1, 10, 30).getTime();
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Bound to the Robolectric application context and closed after every test by close().
     */
    final ExperienceOpenHelper db = new ExperienceOpenHelper(ctx);

    @After
    public void close() {
        db.close();
    }

    /**
     * Reads typeUri as (type, uri) pairs, so an odd count throws at typeUri[i + 1]. Attachment ids
     * and experience ids are passed as -1 and the helper fills them in. The stored copy is the
     * last element of getExperiences; for example store("A") then store("B") returns B with its
     * assigned id.
     */
    Experience store(String title, String... typeUri) {
        ArrayList<Attachment> at = new ArrayList<>();
        for (int i = 0; i < typeUri.length; i += 2) at.add(new Attachment(-1, typeUri[i], typeUri[i + 1], -1));
        db.addExperience(new Experience(-1, title, "Vid sjön", "Tåsjön", T, 1, 1, at));
        List<Experience> all = db.getExperiences();
        return all.get(all.size() - 1);
    }

    /**
     * Screens use different toolbar ids (toolbar on the list, action_bar on the detail screens),
     * so the id is passed in.
     */
    static Menu bar(Activity a, int id) {
        return ((Toolbar) a.findViewById(id)).getMenu();
    }

    /**
     * Only valid after edit has started the action mode; the scan stops at the first
     * ActionMenuView child of the context bar.
     */
    static Menu modeBar(Activity a) {
        ViewGroup bar = a.findViewById(R.id.action_context_bar);
        for (int i = 0; ; i++) if (bar.getChildAt(i) instanceof ActionMenuView) return ((ActionMenuView) bar.getChildAt(i)).getMenu();
    }

    /**
     * Takes the next for-result start off the queue, checks its action and returns RESULT_OK. A
     * null data delivers no result Intent at all, as a camera capture does, where the screen reads
     * the file it named in EXTRA_OUTPUT instead.
     */
    static Intent answer(Activity a, String action, String data) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data == null ? null : new Intent().setData(Uri.parse(data)));
        return r.intent;
    }

    /**
     * Item 0 of the add-image dialog starts a camera capture when the camera feature is on and
     * ACTION_PICK otherwise. Peek leaves the request queued so answer can still take it.
     */
    static Intent chooseImage(Activity a, Menu m) {
        m.performIdentifierAction(R.id.action_bar_addimage, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(a).peekNextStartedActivityForResult().intent;
    }

    static Intent addImage(Activity a, Menu m, String action, String data) {
        chooseImage(a, m);
        return answer(a, action, data);
    }

    /**
     * Idling the main looper runs the work the button posts before the caller asserts on the
     * database or activity.
     */
    static AlertDialog dialog(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /**
     * A successful save shows this confirmation and finishes the screen; both are required.
     */
    static void save(Activity a) {
        a.findViewById(R.id.save).performClick();
        assertEquals("Upplevelsen är sparad.", shadowOf(dialog(AlertDialog.BUTTON_POSITIVE)).getMessage());
        assertTrue(a.isFinishing());
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * The screen loads the experience named by the "id" extra.
     */
    ShowExperienceActivity show(Experience e) {
        return Robolectric.buildActivity(ShowExperienceActivity.class,
                new Intent(ctx, ShowExperienceActivity.class).putExtra("id", e.getId())).setup().get();
    }

    @Test
    public void listShowsEmptyViewThenStoredExperiencesAndOpensThem() {
        // The controller is kept so the list can be paused and resumed after a row is added.
        ActivityController<ExperiencesActivity> c = Robolectric.buildActivity(ExperiencesActivity.class).setup();
        ExperiencesActivity a = c.get();
        View empty = a.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        Experience e = store("Älg vid sjön");
        // The row only appears after pause and resume, so the list reloads from the database on
        // resume.
        c.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        ListView list = a.findViewById(android.R.id.list);
        // Builds the first row straight from the adapter instead of waiting for layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024-05-01 10:30", ((TextView) row.findViewById(R.id.gd_subtitle)).getText().toString());
        bar(a, R.id.toolbar).performIdentifierAction(R.id.action_bar_add, 0);
        assertEquals(NewExperienceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(row, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowExperienceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(e.getId(), i.getIntExtra("id", -1));
    }

    @Test
    public void newExperienceWithPhotoAndSoundIsSavedAndListed() throws IOException {
        PackageManager pm = ctx.getPackageManager();
        // With the camera feature on and an activity resolving RECORD_SOUND_ACTION, both capture
        // and the sound menu item are offered.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo recorder = new ResolveInfo();
        recorder.activityInfo = new ActivityInfo();
        recorder.activityInfo.packageName = recorder.activityInfo.name = "recorder";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), recorder);
        NewExperienceActivity a = Robolectric.buildActivity(NewExperienceActivity.class).setup().get();
        type(a, R.id.etitle, "Lodjur");
        type(a, R.id.place, "Skogen");
        type(a, R.id.description, "Spår i snön");
        Menu m = bar(a, R.id.action_bar);
        // EXTRA_OUTPUT is the FileProvider URI where the camera would write the photo.
        Uri photo = chooseImage(a, m).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.toString().startsWith("content://se.jalbemex.viltappen.fileprovider/pictures/Viltappen/IMG_"));
        File album = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Viltappen");
        // No camera runs, so an 8x8 JPEG is written at the file behind the URI, found in the
        // Viltappen album by its last path segment.
        try (OutputStream o = new FileOutputStream(new File(album, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        answer(a, MediaStore.ACTION_IMAGE_CAPTURE, null);
        ImageView thumbnail = (ImageView) ((ViewGroup) a.findViewById(R.id.attachments)).getChildAt(0);
        // The thumbnail is decoded off the main thread; waitUntil runs the looper until it is set.
        AppTestSupport.waitUntil(() -> thumbnail.getDrawable() != null);
        assertTrue(m.findItem(R.id.action_bar_addsound).isVisible());
        m.performIdentifierAction(R.id.action_bar_addsound, 0);
        answer(a, MediaStore.Audio.Media.RECORD_SOUND_ACTION, SOUND);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.attachments)).getChildCount());
        save(a);
        Experience e = db.getExperiences().get(0);
        // Concatenation checks title, place and description in one assertion.
        assertEquals("Lodjur Skogen Spår i snön", e.getTitle() + " " + e.getLocation() + " " + e.getDescription());
        List<Attachment> at = e.getAttachments();
        assertEquals("image " + photo + " sound " + SOUND,
                at.get(0).getType() + " " + at.get(0).getUri() + " " + at.get(1).getType() + " " + at.get(1).getUri());
        // A fresh list screen proves the saved row is read back from the database.
        ExperiencesActivity l = Robolectric.buildActivity(ExperiencesActivity.class).setup().get();
        assertEquals(1, ((ListView) l.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void withoutCameraOrRecorderGalleryIsOfferedAndEmptyTitleIsRefused() {
        NewExperienceActivity a = Robolectric.buildActivity(NewExperienceActivity.class).setup().get();
        Menu m = bar(a, R.id.action_bar);
        // Nothing resolves the recorder intent here, so the sound item stays hidden.
        assertFalse(m.findItem(R.id.action_bar_addsound).isVisible());
        addImage(a, m, Intent.ACTION_PICK, IMG);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.attachments)).getChildCount());
        // A title of only whitespace is refused like an empty one: an error on the field, nothing
        // stored and the screen left open.
        type(a, R.id.etitle, " ");
        a.findViewById(R.id.save).performClick();
        assertEquals("Ge upplevelsen en titel.", ((EditText) a.findViewById(R.id.etitle)).getError().toString());
        assertTrue(db.getExperiences().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedExperienceShowsReadOnlyAndEditIsSavedUnderItsId() {
        Experience e = store("Älg", "image", IMG, "sound", SOUND);
        ShowExperienceActivity a = show(e);
        // Read-only mode disables the fields and shows the description as a TextView instead of
        // the edit box.
        assertFalse(a.findViewById(R.id.etitle).isEnabled() || a.findViewById(R.id.place).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.description).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.save).getVisibility());
        assertEquals("Vid sjön", ((TextView) a.findViewById(R.id.description_textView)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.description_textView).getVisibility());
        // Edit enables the fields and starts the action mode whose bar carries add image, save and
        // delete.
        bar(a, R.id.action_bar).performIdentifierAction(R.id.action_bar_edit, 0);
        assertTrue(a.findViewById(R.id.etitle).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.description).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.description_textView).getVisibility());
        type(a, R.id.etitle, "Älg och kalv");
        addImage(a, modeBar(a), Intent.ACTION_PICK, IMG2);
        save(a);
        List<Experience> all = db.getExperiences();
        Experience s = all.get(all.size() - 1);
        // One row in all, still under the old id and time, shows the edit updated the row rather
        // than inserting a new one.
        assertEquals("1 " + e.getId() + " Älg och kalv " + T, all.size() + " " + s.getId() + " " + s.getTitle() + " " + s.getTime());
        // Two stored attachments plus the new one, appended last at index 2.
        assertEquals(3, s.getAttachments().size());
        assertEquals(IMG2, s.getAttachments().get(2).getUri());
    }

    @Test
    public void shareSendsTitleAndFirstImageAndDeleteAsksThenRemoves() {
        // The sound comes first, so the shared stream must skip it and use IMG, the first image.
        Experience e = store("Tjäder", "sound", SOUND, "image", IMG, "image", IMG2);
        ShowExperienceActivity a = show(e);
        bar(a, R.id.action_bar).performIdentifierAction(R.id.action_bar_share, 0);
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tjäder image/jpeg", s.getStringExtra(Intent.EXTRA_SUBJECT) + " " + s.getType());
        assertEquals(Uri.parse(IMG), s.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete sits only in the action-mode bar, so edit is started first.
        bar(a, R.id.action_bar).performIdentifierAction(R.id.action_bar_edit, 0);
        Menu mode = modeBar(a);
        mode.performIdentifierAction(R.id.action_bar_delete, 0);
        // The negative button cancels: the title is checked and the row is still there.
        assertEquals("Ta bort upplevelse", shadowOf(dialog(AlertDialog.BUTTON_NEGATIVE)).getTitle());
        assertEquals(1, db.getExperiences().size());
        mode.performIdentifierAction(R.id.action_bar_delete, 0);
        // Confirming removes the experience and its attachments and finishes the screen.
        dialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(db.getExperiences().isEmpty());
        assertTrue(db.getAttachments(e.getId()).isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void helperKeepsAttachmentsWithTheirOwnExperience() {
        Experience e = store("A", "image", IMG, "sound", SOUND);
        Experience other = store("B", "image", IMG2);
        // The helper stamps each stored attachment with its own experience's id.
        assertEquals(e.getId(), e.getAttachments().get(1).getExpId());
        assertEquals(other.getId(), other.getAttachments().get(0).getExpId());
        ArrayList<Attachment> at = e.getAttachments();
        at.add(new Attachment(-1, "sound", SOUND, -1));
        // The update carries the two old attachments and one new one; the other experience keeps
        // its single attachment.
        db.updateExperience(new Experience(e.getId(), "A2", "", "", T, 1, 1, at));
        assertEquals(3, db.getAttachments(e.getId()).size());
        assertEquals(1, db.getAttachments(other.getId()).size());
        // Removal returns null for the experience and leaves no attachments under its id, while
        // the other experience is untouched.
        db.removeExperience(e.getId());
        assertNull(db.getExperience(e.getId()));
        assertTrue(db.getAttachments(e.getId()).isEmpty());
        assertEquals(1, db.getExperience(other.getId()).getAttachments().size());
    }
}
