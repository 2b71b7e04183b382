/*
 * Top list of animals for identifying tracks or droppings, shown in two tabs. onCreate reads the
 * mode. For TYPE_TRACKS or TYPE_EXCREMENT it selects the matching tab and hides the segment, so
 * only that tab's list is reachable; TYPE_NORMAL keeps both tabs. load() starts an AllTracksTask.
 * Its callback update(items) splits the animals by type, and refreshList binds the list for the
 * selected tab. Tapping an animal opens SpeciesTracksListActivity for it.
 */
package se.jalbemex.viltappen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.TextItem;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.AnimalItem;
import se.jalbemex.viltappen.tasks.AllTracksTask;

@SuppressLint("NewApi")
public class TracksListActivity extends BaseListActivity {
	
	private ArrayList<Item> mamals = new ArrayList<Item>();
	private ArrayList<Item> birds = new ArrayList<Item>();
	private int type = TYPE_NORMAL;
	public static final String TYPE_KEY = "type_key";
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_TRACKS = 2;
	public static final int TYPE_EXCREMENT = 3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key defaults to TYPE_NORMAL, which keeps both tabs available.
		type = getIntent().getExtras().getInt(TYPE_KEY, TYPE_NORMAL);
		if (type != TYPE_NORMAL) {
			setSegmentVisibility(false);
			if (type == TYPE_TRACKS) {
				// The tab is selected before the segment is hidden from view, so update() later
				// binds that tab's list.
				segment.getTabAt(0).select();
			} else {
				segment.getTabAt(1).select();
			}
		} 
		// The labels are set after selection, so they apply in every mode.
		segment.getTabAt(0).setText("Identifiera spår");
		segment.getTabAt(1).setText("Identifiera spillning");
		load();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,SpeciesTracksListActivity.class);
		TextItem p = (TextItem)parent.getAdapter().getItem(position);
		intent.putExtra("title",p.text);
		// position is 0-based, so the third row sends index 3.
		intent.putExtra("index",position + 1);
		// Sends the animal's own type under TYPE_KEY, which SpeciesTracksListActivity compares with
		// its TRACKS constant to choose the task.
		intent.putExtra(SpeciesTracksListActivity.TYPE_KEY,((AnimalItem)p).getType());
		startActivity(intent);
		
		
	}

	@Override
	public void load() {
		new AllTracksTask(this, this).execute();
	}

	@Override
	public void update(Item item) {

	}

	@Override
	public void refreshList(int index) {
		switch (segment.getSelectedTabPosition()) {
		case 0:
			// Tab 0 binds mamals and tab 1 binds birds; other positions rebind the current
			// adapter.
			adapter = new ItemAdapter(this, mamals);
			break;
		case 1:
			adapter = new ItemAdapter(this, birds);
			break;

		default:
			break;
		}
		setListAdapter(adapter);
		
	}

	@Override
	public void update(ArrayList<Item> items) {
		mamals = new ArrayList<Item>();
		birds = new ArrayList<Item>();
		for (Item item : items) {
			AnimalItem s = (AnimalItem)item;
			// Items whose type equals BIRD_TYPE go to the tab 1 list, and all others go to tab 0.
			if (s.getType() == ViltappApplication.BIRD_TYPE) {
				birds.add(s);
			} else {
				mamals.add(s);
			}
		}
		switch (segment.getSelectedTabPosition()) {
		case 0:
			refreshList(ViltappApplication.MAMAL_TYPE);
			break;
		case 1:
			refreshList(ViltappApplication.BIRD_TYPE);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The inherited refresh item is hidden on this screen.
		menu.findItem(R.id.action_bar_refresh).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

}
