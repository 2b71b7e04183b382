/*
 * Lists animal sounds in two tabs and plays one at a time through a single MediaPlayer. load()
 * starts a SoundsTask, which calls back update(items). update splits the items by type, and
 * refreshList binds the list for the selected tab. Tapping a row prepares the player
 * asynchronously; onPrepared starts playback and begins a one-second Handler loop that writes
 * position/duration into the row's subtitle. A second tap on the same row, completion, an error or
 * pausing the activity stops the player. The fields player, soundItem and preparing together
 * describe the one active sound.
 */
package se.jalbemex.viltappen.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;

import java.io.IOException;
import java.util.ArrayList;

import se.jalbemex.viltappen.Utils;
import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.SoundItem;
import se.jalbemex.viltappen.tasks.SoundsTask;

public class SoundsListActivity extends BaseListActivity implements OnCompletionListener, OnPreparedListener, OnErrorListener{

	private MediaPlayer player = null;
	private SoundItem soundItem = null;
	private ArrayList<Item> mamals = new ArrayList<Item>();
	private ArrayList<Item> birds = new ArrayList<Item>();
	/**
	 * True between prepareAsync and onPrepared. It is needed because isPlaying() is false while
	 * preparing, and stop() must still stop a player in that state.
	 */
	private boolean preparing = false;
	private Handler mHandler = new Handler();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		stop(soundItem);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SoundItem s = (SoundItem)adapter.getItem(position);
		// Nothing is active yet, so the tapped sound simply starts.
		if (soundItem == null && player == null) {
			play(s,s.getSoundUrl());
		} else if ( soundItem == s && (preparing || player.isPlaying())) {
			// Reached only when the tapped row is the active one and it is still preparing or
			// playing, so a second tap works as a stop toggle. Any other row replaces the current
			// sound.
			stop( s);
		} else {
			play(s,s.getSoundUrl());
		} 
	}
	
	private void play(SoundItem s, String uri) {
		// Resets the previous row to idle and releases the old player before a new one is created.
		stop(soundItem);
		if (uri.startsWith("content://")) {
			// Content URIs are turned into a file path before being handed to setDataSource.
			uri = Utils.getPathFromImageUri(this, Uri.parse(uri));
		}
		
		try {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(uri);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			// Assigned before prepareAsync, so onPrepared, onCompletion and onError all refer to
			// this row.
			soundItem = s;
			player.prepareAsync();
			// state 2: connecting
			soundItem.setState(2);
			preparing = true;
			// Redraws the rows so the new state is shown.
			adapter.notifyDataSetInvalidated();
		} catch (IOException e) {
			stop(s);
			preparing = false;
			e.printStackTrace();
			
		}
	}
	
	private void stop() {
		// The tick loop is cancelled first, so it never reads a player that is about to be
		// released. A player that has completed or failed is released too, without stop().
		mHandler.removeCallbacks(onEverySecond);
		if (player != null) {
			if (player.isPlaying() || preparing) {
				player.stop();
			}
			player.reset();
			player.release();
			player = null;
			soundItem = null;
		}	
	}
	
	private void stop(SoundItem s) {
		
		// Resets the row on screen to state 1 and restores its description subtitle before the
		// player is torn down.
		if (soundItem!=null) {
			// state 1: idle
			soundItem.setState(1);
			soundItem.subtitle = soundItem.soundDescription;
			adapter.notifyDataSetInvalidated();
		}
		stop();
	}

	@Override
	public void load() {
		new SoundsTask(this, this).execute();
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		stop(soundItem);
	}
	
	private Runnable onEverySecond = new Runnable() {

		@Override
		public void run() {
			// The loop reschedules itself only while audio is playing; once playback stops or the
			// player is released, it ends.
			if (player != null && player.isPlaying()) {
				soundItem.subtitle = getDurationString();
				// state 3: playing
				soundItem.setState(3);
				adapter.notifyDataSetInvalidated();
				mHandler.postDelayed(onEverySecond, 1000);
			}
		}
		
	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Cleared before start, so from now on stop() relies on isPlaying().
		preparing = false;
		player.start();
		soundItem.subtitle = getDurationString();
		soundItem.setState(3);
		adapter.notifyDataSetInvalidated();
		mHandler.postDelayed(onEverySecond, 1000);
	}
	
	@Override
	public void update(Item item) {
		
		
	}

	@Override
	public void refreshList(int index) {
		
		// The list is chosen by the selected tab: 0 binds mamals, 1 binds birds, and any other
		// position rebinds the current adapter.
		switch (segment.getSelectedTabPosition()) {
		case 0:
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
		// Both lists are rebuilt on every callback; every item whose type is not BIRD_TYPE goes to
		// mamals.
		mamals = new ArrayList<Item>();
		birds = new ArrayList<Item>();
		for (Item item : items) {
			SoundItem s = (SoundItem)item;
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
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop(soundItem);
		// Returning false lets MediaPlayer also call onCompletion, which runs stop(soundItem) a
		// second time.
		return false;
	}
	private String getDurationString() {
		
		return getTimeString(player.getCurrentPosition()) + "/" + getTimeString(player.getDuration());
	}
	
	private String getTimeString(int duration) {
		// For example, 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, which prints "02:05".
		// Minutes wrap at 60, so 3700000 ms prints "01:40".
		int seconds = duration/1000 % 60;
		int minutes = duration/60000 % 60;
		return String.format("%02d:%02d",minutes,seconds);
	}

	

}
