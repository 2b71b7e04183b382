/*
 * Base screen that swaps a loading view and an error view in and out over the subclass's content
 * while network requests run. onPreExcecute puts up the loading view; onPostExcecute either clears
 * the status views and hands the result to update, or shows the error view. Subclasses supply
 * load, which the refresh menu item calls again, and update, which draws the data.
 */
package se.jalbemex.viltappen.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.tasks.NetworkRequestListener;
import se.jalbemex.viltappen.tasks.SingleNetworkRequestListener;

public abstract class SCActivity extends AppCompatActivity implements SingleNetworkRequestListener, NetworkRequestListener{

	protected ErrorView errorView;
	protected LoadingView loadingView;
	/**
	 * One match-parent params object is shared by both status views, so whichever is added fills
	 * the root layout.
	 */
	protected LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
	protected String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A Bundle without a title entry gives null here, replacing the empty default.
			title = extras.getString("title");
		}
		initToolbar();
		setTitle(title);

		errorView = new ErrorView(this);
		loadingView = new LoadingView(this);

	}

	protected void initToolbar(){
		try {
			// getSupportActionBar returns null when the theme has no action bar; the resulting
			// exception is caught and only printed.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void load();

	protected void showError(){
		// Both status views are removed first because adding a view that already has a parent
		// throws, and only one status view should show at a time.
		dissmissStatusViews();
		getRootView().addView(errorView, lp);
	}

	protected void removeError(){
		getRootView().removeView(errorView);
	}

	protected void showLoading(){
		dissmissStatusViews();
		getRootView().addView(loadingView, lp);
	}

	protected void removeLoading(){
		getRootView().removeView(loadingView);
	}

	protected void dissmissStatusViews(){
		removeError();
		removeLoading();
	}

	private ViewGroup getRootView() {
		// The first child of the content frame is the layout given to setContentView, so
		// subclasses must set a ViewGroup content view before any status view is shown.
		return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	public void onPreExcecute() {
		dissmissStatusViews();
		showLoading();
	}

	public abstract void update(Item dataSet);

	public void onPostExcecute(Boolean success, Item dataSet) {
		if(success){
			dissmissStatusViews();
			update(dataSet);
		} else
			showError();
	}

	public void onPostExcecute(Boolean success, ArrayList<Item> items) {
		if(success){
			dissmissStatusViews();
			update(items);
		} else
			showError();
	}
	
	// Menu
			
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
	    	MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.standard, menu);
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			boolean retVal = true;
		    switch (item.getItemId()) {
			    case R.id.action_bar_refresh:
			    	load();
			        break;
			    case android.R.id.home:
			    	onBackPressed();
			        break;
			    default:
			        retVal = super.onOptionsItemSelected(item);
			        break;
		    }
		    return retVal;
	    }
	
	

}
