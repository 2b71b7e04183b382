/*
 * Start screen. Each button handler opens one section and passes the button's label as its
 * "title". Two handlers open PageActivity with fixed page ids, and one sends a share text through
 * the system chooser. The options menu reuses the about and share handlers. Destroying the screen
 * marks RecentHelper as changed.
 */
package se.jalbemex.viltappen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.RecentHelper;

public class ViltappActivity extends AppCompatActivity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    setTitle(R.string.app_name);
	    // The root screen shows neither the home icon nor an up arrow.
	    getSupportActionBar().setDisplayShowHomeEnabled(false);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	public void onAllAnimalsClick(View v) {
		Intent intent = new Intent(this,AllAnimalsListActivity.class);
		// The handlers that read v cast it to Button. Only onAboutClick and onShareClick ignore v,
		// which is why the menu can call them with null.
		intent.putExtra("title", ((Button)v).getText());
		startActivity(intent);
	}
	public void onTracksClick(View v) {
		Intent intent = new Intent(this,TracksListActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		startActivity(intent);		
	}
	public void onSoundsClick(View v) {
		Intent intent = new Intent(this,SoundsListActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		startActivity(intent);
	}
	public void onExperiencesClick(View v) {
		Intent intent = new Intent(this,ExperiencesActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		startActivity(intent);
	}
	public void onMemberClick(View v) {
		Intent intent = new Intent(this,PageActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		// PageActivity receives this fixed page id along with the button label.
		intent.putExtra("id", 427);
		startActivity(intent);
	}
	public void onWebClick(View v) {
		Intent intent = new Intent(this,WebActivity.class);
		startActivity(intent);
	}
	
	public void onShareClick(View v) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));

		    // Passing null leaves the chooser without a custom title.
		    startActivity(Intent.createChooser(sharingIntent,null));
	}
	
	public void onAboutClick(View v) {
		Intent intent = new Intent(this,PageActivity.class);
		intent.putExtra("title", getString(R.string.guide));
		intent.putExtra("id",425 );
		startActivity(intent);
	}
	
	public void onExcrementClick(View v) {
		Intent intent = new Intent(this,TracksListActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		// In TracksListActivity this mode preselects tab 1 and hides the segment.
		intent.putExtra(TracksListActivity.TYPE_KEY, TracksListActivity.TYPE_EXCREMENT);
		startActivity(intent);		
	}
	
	public void onTrackClick(View v) {
		Intent intent = new Intent(this,TracksListActivity.class);
		intent.putExtra("title", ((Button)v).getText());
		// In TracksListActivity this mode preselects tab 0 and hides the segment.
		intent.putExtra(TracksListActivity.TYPE_KEY, TracksListActivity.TYPE_TRACKS);
		startActivity(intent);		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = false;
		
		switch (item.getItemId()) {
		case R.id.action_bar_info:
			onAboutClick(null);
			break;
		case R.id.action_bar_share:
			onShareClick(null);
			break;

		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the shared RecentHelper instance as changed whenever the start screen is
		// destroyed.
		RecentHelper.getInstance().setHasChanged(true);
	}
}
