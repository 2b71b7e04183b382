/*
 * Shows one animal: HTML text, the first image, an image count and buttons for images, tracks,
 * sounds, excrement and camera identification. onCreate reads the animal id from the intent and
 * load() starts an AnimalTask; the loaded item arrives in update(Item), which stores it in animal
 * and enables or hides controls. Every click handler and the AR menu entry read animal, so they
 * depend on that update having run. onPause saves a recent entry with a quarter-size screenshot
 * once an animal is loaded.
 */
package se.jalbemex.viltappen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.htmlwidget.HtmlChromeClient;
import com.google.android.htmlwidget.HtmlView;
import com.squareup.picasso.Picasso;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.Utils;
import se.jalbemex.viltappen.data.AnimalItem;
import se.jalbemex.viltappen.data.RecentHelper;
import se.jalbemex.viltappen.tasks.AnimalTask;
import se.jalbemex.viltappen.views.SCActivity;

@SuppressLint("NewApi")
public class AnimalDetailsActivity extends SCActivity {
    
    private HtmlView mHtmlView;
    private TextView imagesCount;
    private AnimalItem animal;
    private String id;
    private ImageView image;
    private Button tracks;
    private Button play;
    private Button excrement;
    private Button identify;
    private View buttons;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		mHtmlView = (HtmlView) findViewById(R.id.html);
        mHtmlView.setHtmlChromeClient(new HtmlChromeClient());
        mHtmlView.setMovementMethod(LinkMovementMethod.getInstance());

        play = (Button) findViewById(R.id.play_sound);
        tracks = (Button) findViewById(R.id.tracks);
        excrement = (Button) findViewById(R.id.excrement);
        identify = (Button) findViewById(R.id.identify);
        image = (ImageView) findViewById(R.id.image);
        imagesCount = (TextView) findViewById(R.id.imagesCount);
        buttons = findViewById(R.id.buttons);

		Bundle b = getIntent().getExtras();
		if(b != null){
			// Bundle.getInt returns 0 when the "id" key is missing, so id becomes "0"; with no
			// extras at all id stays null.
			id = Integer.toString(b.getInt("id"));
		}
		load();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		  // A recent entry is saved only after the animal has loaded; the id string is parsed back
		  // to an int for it.
		  if(animal != null){
			    RecentHelper.getInstance().addRecent(this,
			    		animal.text, Integer.parseInt(id),
			              takeScreenshot());
		    }
	}

	@Override
	public void update(Item items) {
		// The cast holds only if the task delivers an AnimalItem; the click handlers later rely on
		// this field.
		animal = (AnimalItem)items;
        mHtmlView.setHtml(items.getContent());
        
        // Picasso loads the first image URL asynchronously into the header image; the other images
        // are reached through onImagesClick.
        Picasso.with(getBaseContext())
        .load(animal.getImages().get(0))
        .into(image);
        
		imagesCount.setText(
				getString(R.string.details_images_count, animal.getImages().size()));
		setTitle(animal.text);
		// A track id of 0 means the animal has no tracks, so the button is disabled.
		if(animal.getTrackid() == 0){
			tracks.setEnabled(false);
		}else{
			tracks.setEnabled(true);
		}
		
		if(animal.getSoundid() == 0){
			play.setEnabled(false);
		}else{
			play.setEnabled(true);
		}
		
		if(animal.getExcrementid() == 0){
			excrement.setEnabled(false);
		}else{
			excrement.setEnabled(true);
		}
		
		// The identify button is not in every layout, so it can be null here. When present, it is
		// enabled only when an AR track id exists and the device has a camera.
		if(identify != null){
			if(animal.getArTrackid() != 0 && Utils.hasCamera(this)){
				identify.setEnabled(true);
			}else{
				identify.setEnabled(false);
			}
		}
		// Rebuilds the options menu so onPrepareOptionsMenu sees the newly loaded animal and can
		// show the AR action.
		supportInvalidateOptionsMenu();
		// The button row is hidden only when the sound, track and AR track ids are all 0 and the
		// identify button exists; the excrement id is not part of this test.
		if(animal.getSoundid() == 0 && animal.getTrackid() == 0 && identify != null && animal.getArTrackid() == 0){
			
			buttons.setVisibility(View.GONE);
		}else{
			buttons.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Turns on the root view's drawing cache and scales the cached bitmap to a quarter of each
	 * side without filtering, e.g. 1080x1920 becomes 270x480.
	 */
	public Bitmap takeScreenshot() {
		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap b = rootView.getDrawingCache();
		return Bitmap.createScaledBitmap(b, b.getWidth()/4, b.getHeight()/4, false);
	}

	@Override
	public void load() {
		new AnimalTask(this,this,id).execute();

	}

	/**
	 * Has an empty body, so nothing happens here when the task finishes; the view is filled from
	 * update(Item).
	 */
	@Override
	public void onPostExcecute(Boolean success,ArrayList<Item> items){};
	@Override
	public void update(ArrayList<Item> items) {
	}
	
	/**
	 * Sends the full image URL list and its matching descriptions to the pager; nothing happens
	 * before the animal has loaded.
	 */
	public void onImagesClick(View v){
		if(animal != null){
			Intent i = new Intent(this,ImageViewerActivity.class);
			i.putExtra("urls", animal.getImages());
			i.putExtra("descriptions",animal.getImageDescriptions());
			startActivity(i);
		}
	}
	public void onTracksClick(View v){
		Intent i = new Intent(this,ImageViewerActivity.class);
		i.putExtra("urls", animal.getTrackImages());
		i.putExtra("descriptions",animal.getTrackImageDescriptions());
		startActivity(i);
	}
	public void onSoundsClick(View v){
		Intent i = new Intent(this,ExperienceSoundsListActivity.class);
		i.putExtra("urls", animal.getSounds());
		i.putExtra("label",animal.text);
		i.putExtra("descriptions",animal.getSoundDescriptions());
		i.putExtra("thumbnail", animal.drawableURL);
        startActivity(i);
	}
	public void onExcrementClick(View v){
		Intent i = new Intent(this,ImageViewerActivity.class);
		i.putExtra("urls", animal.getExcrementImages());
		i.putExtra("descriptions",animal.getExcrementImageDescriptions());
		startActivity(i);
	}
	/**
	 * Also called from the AR menu action with a null view; the view argument is never read.
	 */
	public void onIdentifyClick(View v){
		Intent i = new Intent(this,CameraImageViewerActivity.class);
		i.putExtra("title", animal.text);
		i.putExtra("urls", animal.getARTrackImages());
		i.putExtra("descriptions",animal.getARTrackImageDescriptions());
		startActivity(i);
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.animal_details, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        // The AR action bar item does the same as the identify button.
        case R.id.action_bar_show_ar:
        	onIdentifyClick(null);
        	handled = true;
        	break;
    	default:
    		handled = super.onOptionsItemSelected(item);
    		break;
        }
        return handled;
	 }
	 
	 @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	        // The AR item is shown only after the animal loads, and only when it has an AR track
	        // id and the device has a camera, the same rule as the identify button.
	        if (menu.findItem(R.id.action_bar_show_ar) != null) {
	            if (animal != null) {
	                if (animal.getArTrackid() != 0 && Utils.hasCamera(this)) {
	                    menu.findItem(R.id.action_bar_show_ar).setVisible(true);
	                } else {
	                    menu.findItem(R.id.action_bar_show_ar).setVisible(false);
	                }
	            } else {
	                menu.findItem(R.id.action_bar_show_ar).setVisible(false);
	            }
	        }
	        return super.onPrepareOptionsMenu(menu);
	    }
}
