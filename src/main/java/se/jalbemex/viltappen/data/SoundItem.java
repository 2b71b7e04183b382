package se.jalbemex.viltappen.data;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.widget.item.ThumbnailItem;
import greendroid.widget.itemview.ItemView;

import se.jalbemex.viltappen.R;

/**
 * A playable sound. The subtitle shows its description while idle and the playing position
 * while it plays; the state is 1 idle, 2 connecting, 3 playing.
 */
public class SoundItem extends ThumbnailItem {

	public String soundDescription;
	private String soundUrl;
	private int id;
	private int parent;
	private int state = 1;
	private int type;

	public SoundItem(String title, String description, String soundUrl, int id, int parent, String thumbnailUrl) {
		super(title, description, 0, thumbnailUrl);
		this.soundDescription = description;
		this.soundUrl = soundUrl;
		this.id = id;
		this.parent = parent;
	}

	@Override
	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.sound_item_view, parent);
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
