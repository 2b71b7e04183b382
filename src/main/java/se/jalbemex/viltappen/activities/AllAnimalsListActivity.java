/*
 * Shows every animal in one of two tabs, mammals or birds. load() starts an AnimalsTask with this
 * activity as its context and listener. The task's result comes back through update(ArrayList),
 * which sorts the items into the two lists and then shows the list for the tab that is selected.
 * Tapping a row opens AnimalDetailsActivity with the animal's title and id.
 */
package se.jalbemex.viltappen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.AnimalItem;
import se.jalbemex.viltappen.tasks.AnimalsTask;

public class AllAnimalsListActivity extends BaseListActivity{

	private ArrayList<Item> mamals = new ArrayList<Item>();
	private ArrayList<Item> birds = new ArrayList<Item>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, AnimalDetailsActivity.class);
		// The adapter holds only AnimalItem objects, because update(ArrayList) builds both lists
		// from casts to AnimalItem.
		AnimalItem t = (AnimalItem)parent.getAdapter().getItem(position);
        i.putExtra("title",t.text);
        i.putExtra("id",t.getId());
		startActivity(i);
	}

	@Override
	public void load() {
		new AnimalsTask(this,this).execute();
	}

	  @Override
	  public void refreshList(int type) {
		  // The type argument is not read; the list is chosen from the selected tab position. A
		  // position other than 0 or 1 keeps the previous adapter.
		  switch(segment.getSelectedTabPosition()) {
		    case 0:
		    	adapter = new ItemAdapter(this , mamals);
				break;
		    case 1:
		    	adapter = new ItemAdapter(this , birds);
				break;
		  }
		  setListAdapter(adapter);
	  }

	  @Override
	  public void update(ArrayList<Item> items) {
		  // Fresh lists on each update mean a repeated load replaces the earlier results instead
		  // of appending duplicates.
		  mamals = new ArrayList<Item>();
		  birds = new ArrayList<Item>();
		    for(Item i : items){
		    	AnimalItem a = (AnimalItem)i;
			    // Only BIRD_TYPE goes to birds; every other type, including unknown ones, lands in
			    // the mammals tab.
			    if(a.getType() == ViltappApplication.BIRD_TYPE){
			    	birds.add(a);
		    	}else{
		    		mamals.add(a);
		    	}
		    }
		    
		    // Redraws whichever tab is showing, so new data appears without a tab change.
		    switch(segment.getSelectedTabPosition()) {
		    case 0:
				refreshList(ViltappApplication.MAMAL_TYPE);
				break;
		    case 1:
				refreshList(ViltappApplication.BIRD_TYPE);
				break;
		    }
	  }
	@Override
	public void update(Item item) {
	}

}
