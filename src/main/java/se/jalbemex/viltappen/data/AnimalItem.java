package se.jalbemex.viltappen.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import greendroid.widget.item.ThumbnailItem;
import greendroid.widget.itemview.ItemView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import se.jalbemex.viltappen.R;

/**
 * Class to hold data about an animal item. Methods for time added,
 * timestamps for items, and content for the item.
 */
public class AnimalItem extends ThumbnailItem {

	private String url,			//The URL of the animal
				 timeAdded,		//String containing time item was added
				 content;		//Content of the item
	private int id,				//Id of the animal
		    	soundid,		//Id for the sound URL
		    	trackid;	
	/**
	 * Counterpart of trackid for the arTrackImages and arTrackImageDescriptions lists.
	 */
	private int arTrackid;
	private int type;
	
	/**
	 * All lists stay null until their setters run; getters return the stored reference itself, so
	 * changes made by a caller show up in this item.
	 */
	private ArrayList<String> images,		//URL:s of the images
					trackImages,		//URL:s of the tracks
			    	imageDescriptions, 	//Descriptions for the images
			    	trackImageDescriptions,
			    	arTrackImages,
			    	arTrackImageDescriptions,
			    	soundDescriptions,
			    	sounds;				//Sound URL's
	
	/**
	 * Excrement images are held apart from images and trackImages, with their own id and
	 * descriptions.
	 */
	private ArrayList<String> excrementImages;
	
	private ArrayList<String> excrementImageDescriptions;
	
	private int excrementid;

	
    /**
     * Only this constructor sets id; the others leave it 0 until setId is called.
     */
    public AnimalItem(String name, int drawableId, String url, int id) {
        super(name, "", drawableId, url);
        this.id = id;
    }
    
    /**
     * The thumbnail URL is null here, so only drawableId supplies the thumbnail.
     */
    public AnimalItem(String name, int drawableId) {
        super(name, "", drawableId, null);
    }
    
    /**
     * The type is set here but id stays 0.
     */
    public AnimalItem(String name, int drawableId, int type) {
        super(name, "", drawableId, null);
        this.type = type;
    }
    
    /**
     * Empty constructor, used when the item is built by inflate from XML.
     */
    public AnimalItem() {
		super();
	}

	/**
	 * Each item is drawn in the single-line thumbnail layout, not the one the parent class picks.
	 */
	@Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.singleline_thumbnail_item_view, parent);
    }
    
    /**
     * Reads the thumbnail attributes from XML after the parent class has read its own.
     */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        super.inflate(r, parser, attrs);

        // Index 0 is the drawable and index 1 the URL in the ThumbnailItem styleable, so the
        // attribute order there must stay the same.
        TypedArray a = r.obtainAttributes(attrs, R.styleable.ThumbnailItem);
        
        // If the attribute is missing, the drawableId set before this call is kept.
        drawableId = a.getResourceId(0, drawableId);
        // No fallback here: a missing attribute makes drawableURL null.
        drawableURL = a.getString(1);

        // The TypedArray has to be recycled once it has been read.
        a.recycle();
    }
    
	/**
	 * Get the time that the item was added
	 * @return String containing timeadded
	 */
	public String getTimeAdded() {
		return timeAdded;
	}
	/**
	 * Set the time added
	 * @param timeAdded String containing new time added.
	 */
	public void setTimeAdded(String timeAdded) {
		this.timeAdded = timeAdded;
	}

	/**
	 * Return the URL
	 * @return String containing URL.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Set the URL to the animal
	 * @param url String containing the new URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * soundid is the id that goes with the sounds list.
	 */
	public void setSoundid(int soundid) {
		this.soundid = soundid;
	}

	public int getSoundid() {
		return soundid;
	}
	public void setTrackid(int trackid) {
		this.trackid = trackid;
	}
	public int getTrackid() {
		return trackid;
	}
	/**
	 * Set the content for the animal
	 * @param content String containing the animals content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Return the content for the animal
	 */
	@Override
	public String getContent() {
		return content;
	}
	
	/**
	 * Set the images
	 * @param images List of the images
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	/**
	 * Return the image list
	 * @return List of the images
	 */
	public ArrayList<String> getImages() {
		return images;
	}
	
	/**
	 * Set track images
	 * @param trackImages List containing the track images
	 */
	public void setTrackImages(ArrayList<String> trackImages) {
		this.trackImages = trackImages;
	}

	/**
	 * Return track images
	 * @return List of the images
	 */	
	public ArrayList<String> getTrackImages() {
		return trackImages;
	}

	/**
	 * Sets the type of the animal
	 * @param type the category of the item
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the animal category type
	 * @return the category of the item
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the image descriptions
	 * @param imageDescriptions Contains the description for the images
	 */
	public void setImageDescriptions(ArrayList<String> imageDescriptions) {
		this.imageDescriptions = imageDescriptions;
	}

	/**
	 * Get the images descriptions
	 * @return ArrayList containing images descriptions
	 */
	public ArrayList<String> getImageDescriptions() {
		return imageDescriptions;
	}

	/**
	 * Set the track image descriptions
	 * @param trackImageDescriptions ArrayList containing track image descriptions
	 */
	public void setTrackImageDescriptions(
			ArrayList<String> trackImageDescriptions) {
		this.trackImageDescriptions = trackImageDescriptions;
	}
	
	/**
	 * Returns the track description for the image
	 * @return ArrayList containing the track descriptions
	 */
	public ArrayList<String> getTrackImageDescriptions() {
		return trackImageDescriptions;
	}

	/**
	 * Set the sound URL:s
	 * @param sounds ArrayList of the sound URL:s
	 */
	public void setSounds(ArrayList<String> sounds) {
		this.sounds = sounds;
	}

	/**
	 * Get the sound URL:s
	 * @return ArrayList containing the sound URL:s
	 */
	public ArrayList<String> getSounds() {
		return sounds;
	}

	public int getArTrackid() {
		return arTrackid;
	}

	public void setArTrackid(int arTrackid) {
		this.arTrackid = arTrackid;
	}

	/**
	 * The AR getters and setters use "AR" in upper case, unlike the arTrackid accessors.
	 */
	public void setARTrackImageDescriptions(ArrayList<String> arTrackImageDescriptions) {
		this.arTrackImageDescriptions = arTrackImageDescriptions;
	}

	public ArrayList<String> getARTrackImageDescriptions() {
		return arTrackImageDescriptions;
	}

	public void setARTrackImages(ArrayList<String> arTrackImages) {
		this.arTrackImages = arTrackImages;
	}

	public ArrayList<String> getARTrackImages() {
		return arTrackImages;
	}

	public void setSoundDescriptions(ArrayList<String> soundDescriptions) {
		this.soundDescriptions = soundDescriptions;
	}

	public ArrayList<String> getSoundDescriptions() {
		return soundDescriptions;
	}

	public int getExcrementid() {
		return excrementid;
	}

	public void setExcrementid(int excrementid) {
		this.excrementid = excrementid;
	}
	
	public ArrayList<String> getExcrementImages() {
		return excrementImages;
	}

	public void setExcrementImages(ArrayList<String> excrementImages) {
		this.excrementImages = excrementImages;
	}

	public ArrayList<String> getExcrementImageDescriptions() {
		return excrementImageDescriptions;
	}

	public void setExcrementImageDescriptions(ArrayList<String> excrementImageDescriptions) {
		this.excrementImageDescriptions = excrementImageDescriptions;
	}

}
