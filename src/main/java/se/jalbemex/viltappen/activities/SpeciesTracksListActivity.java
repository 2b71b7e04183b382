/*
 * Lists the track or droppings entries for one species and opens their pictures. onCreate hides
 * the tab segment and reads the species index and the mode (TRACKS or EXCREMENT) from the extras.
 * load() then starts a TracksTask or an ExcrementTask, which delivers the rows. Tapping a row
 * passes that item's images, image descriptions and parent id to ImageViewerActivity. The camera
 * menu item opens CameraImageViewerActivity for the same index, and it is offered only in track
 * mode on devices with a camera.
 */
package se.jalbemex.viltappen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import greendroid.widget.item.Item;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.Utils;
import se.jalbemex.viltappen.data.TrackItem;
import se.jalbemex.viltappen.tasks.ExcrementTask;
import se.jalbemex.viltappen.tasks.TracksTask;

@SuppressLint("NewApi")
public class SpeciesTracksListActivity extends BaseListActivity {

	/**
	 * Both default to 1 when the activity is started without extras.
	 */
	private int index = 1;
	private int type = 1;
	public static final String TYPE_KEY = "type";
	public static final int TRACKS = 1;
	public static final int EXCREMENT = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSegmentVisibility(false);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			index = b.getInt("index");
			// When the key is missing, the mode falls back to TRACKS.
			type = b.getInt(TYPE_KEY,TRACKS);
		}
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,ImageViewerActivity.class);
		TrackItem t = (TrackItem)adapter.getItem(position);
		intent.putExtra("title", t.text);
		intent.putExtra("urls",t.getImages());
		intent.putExtra("descriptions", t.getImageDescriptions());
		intent.putExtra("id", t.getParentId());
		startActivity(intent);
	}

	@Override
	public void load() {
		// Any value other than TRACKS loads droppings, not only EXCREMENT.
		if (type == TRACKS) {
			new TracksTask(this, this, index).execute();
		} else {
			new ExcrementTask(this, this, index).execute();
		}
	}

	@Override
	public void update(Item item) {
		
		
	}

	@Override
	public void refreshList(int index) {
		
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.species_tracks, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;
		switch (item.getItemId()) {
		case R.id.action_bar_show_ar:
			Intent intent = new Intent(this,CameraImageViewerActivity.class);
			// Forwards the inherited screen title together with the species index.
			intent.putExtra("title", title);
			intent.putExtra("index", index);
			startActivity(intent);
			break;

		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Hiding the item here covers both droppings mode and devices without a camera.
		if (type == TRACKS && Utils.hasCamera(this)) {
			menu.findItem(R.id.action_bar_show_ar).setVisible(true);
		} else {
			menu.findItem(R.id.action_bar_show_ar).setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
}
