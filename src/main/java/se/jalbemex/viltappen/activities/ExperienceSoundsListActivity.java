/*
 * Lists sounds passed in the intent instead of loading them: it hides the tabs, reads the URL and
 * description lists, the label and the thumbnail, then builds the list right away. Each sound is
 * titled with the label and a 1-based number. load() does nothing, so the refresh action is
 * hidden.
 */
package se.jalbemex.viltappen.activities;

import android.os.Bundle;
import android.view.Menu;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.SoundItem;

public class ExperienceSoundsListActivity extends SoundsListActivity {
	private ArrayList<Item> sounds = new ArrayList<Item>();
	private ArrayList<String> urls;

	private ArrayList<String> descriptions;
	private String soundLabel;
	private String thumbnail = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSegmentVisibility(false);
		Bundle b = getIntent().getExtras();
		if(b != null){
			urls  = b.getStringArrayList("urls");
			descriptions  = b.getStringArrayList("descriptions");
			if(b.containsKey("label")){
				soundLabel = b.getString("label");
			}else{
				// Without a "label" extra, each entry is titled "Ljud #n".
				soundLabel = "Ljud";
			}
			
			if(b.containsKey("thumbnail")){
				thumbnail = b.getString("thumbnail");
			}
		}
		
		 setTitle(R.string.soundplayer);
		 refreshList();
	}
	
	@Override
	public void load() {
	}
	
	/**
	 * Pairs each URL with the description at the same index, or with an empty string when no
	 * description is there. Two URLs with one description give "Label #1" with that text and
	 * "Label #2" with "".
	 */
	public void refreshList(){
		sounds = new ArrayList<Item>();
		int i = 0;
		for(String url : urls){
			String description = "";
			if(descriptions != null && i < descriptions.size()){
				description = descriptions.get(i);
			}
			i++;
			sounds.add(new SoundItem(soundLabel+" #"+i,description,url,0,0,thumbnail));
		}
		adapter = new ItemAdapter(this , sounds);
		setListAdapter(adapter);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // The refresh item is hidden because load() has nothing to reload.
	    menu.findItem(R.id.action_bar_refresh).setVisible(false);
	    return super.onPrepareOptionsMenu(menu);
	}
}
