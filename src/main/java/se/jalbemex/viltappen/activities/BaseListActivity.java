/*
 * Provides the shared list screen: baselist layout, toolbar, a ListView that reports clicks to
 * this activity, and a TabLayout with mammals at position 0 and birds at position 1. Selecting a
 * tab maps its position to MAMAL_TYPE or BIRD_TYPE and calls the subclass's refreshList.
 * Subclasses load their data in load() and either fill the list through the default
 * update(ArrayList) or pick per tab in refreshList. Subclasses without tabs hide them with
 * setSegmentVisibility(false).
 */
package se.jalbemex.viltappen.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.views.SCActivity;

/**
 * Base for the list screens: a list with mammal/bird tabs above it.
 */
abstract public class BaseListActivity extends SCActivity implements AdapterView.OnItemClickListener ,TabLayout.OnTabSelectedListener {
	
	protected ItemAdapter adapter;
	protected ListView list;
	protected TabLayout segment;
	protected Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baselist);
		setTitle(title);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initToolbar();
		list = (ListView) findViewById(android.R.id.list);
		list.setOnItemClickListener(this);

		segment = (TabLayout) findViewById(R.id.segment_text);
		segment.setSelectedTabIndicatorColor(getResources().getColor(R.color.accent));
		segment.setOnTabSelectedListener(this);
		// The order in which tabs are added fixes positions 0 and 1, which onTabSelected and the
		// subclasses switch on.
		segment.addTab(segment.newTab().setText(R.string.list_mamals));
		segment.addTab(segment.newTab().setText(R.string.list_birds));

	}

	@Override
	public void update(Item items) {

	}

	/**
	 * GONE also removes the tab strip's space from the layout, so the list moves up.
	 */
	protected void setSegmentVisibility(Boolean b){
		if(b){
			segment.setVisibility(View.VISIBLE);
		}else{
			segment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void update(ArrayList<Item> items) {
		// A new adapter replaces the whole list content each time, so nothing is merged with
		// earlier items.
		adapter = new ItemAdapter(this, items);
		setListAdapter(adapter);
	}

	/**
	 * Set the ListViews Adapter
	 * 
	 * @param adapter
	 */
	protected void setListAdapter(ItemAdapter adapter) {
		list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Implement this to load the list
	 */
	@Override
	public abstract void load();

	public abstract void refreshList(int type);

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		
	}

	/**
	 * Positions beyond 1 are ignored; only the two tabs added in onCreate exist.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		switch(tab.getPosition()) {
	    case 0:
			refreshList(ViltappApplication.MAMAL_TYPE);
			break;
	    case 1:
			refreshList(ViltappApplication.BIRD_TYPE);
			break;
	    }
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		
	}

}
