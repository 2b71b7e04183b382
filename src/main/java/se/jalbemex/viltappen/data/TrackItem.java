package se.jalbemex.viltappen.data;

import greendroid.widget.item.ThumbnailItem;

import java.util.ArrayList;

/**
 * Class to hold data about a track item: its URL, images,
 * image descriptions and parent id.
 */
public class TrackItem extends ThumbnailItem {

	/**
	 * url is set only through setUrl; the constructor passes its url to the parent class as the
	 * thumbnail.
	 */
	private String url;				//The URL of the track
	private ArrayList<String> images;			//The images of the track
	/**
	 * Entry n describes the nth image in images; both lists must stay in the same order.
	 */
	private ArrayList<String> imageDescriptions;		//The n:th image's descriptions
	private int parentId;			//Id of the parent
	
	/**
	 * Item constructor for the TrackItem
	 * @param name Name of the item
	 * @param drawableId The drawable resource id of the thumbnail
	 * @param url URL of the thumbnail
	 * @param images The images of the item
	 * @param parentId The parent id of the item
	 */
	public TrackItem(String name, int drawableId, String url, ArrayList<String> images, int parentId) {
	    // The subtitle shows the image count, for example 3 images gives "3 bilder". images must
	    // not be null.
	    super(name, String.format("%1$s bilder", images.size()), drawableId, url);
	    // The list is stored without copying, so later changes to it are not reflected in the
	    // subtitle.
	    this.images = images;
	    this.parentId = parentId;
	}
	/**
	 * Return the URL of the track item
	 * @return String containing the URL
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * Set the URL of the track item
	 * @param url The new URL for the item
	 */
	public void setUrl(String url) {
		this.url = url;
	}	
	/**
	 * Retrieve the images for the item
	 * @return List of URL's containing the images
	 */
	public ArrayList<String> getImages() {
		return images;
	}
	/**
	 * Sets the images of the item.
	 * @param images New ArrayList of images to set.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	/**
	 * Set the parent id of the item
	 * @param parentId New parentid to set
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	/**
	 * Retrieve the parent id of the item
	 * @return parentId of the item
	 */
	public int getParentId() {
		return parentId;
	}
	/**
	 * Set the n:th image descriptions
	 * @param imageDescriptions List of the up to n:th image descriptions
	 */
	public void setImageDescriptions(ArrayList<String> imageDescriptions) {
		this.imageDescriptions = imageDescriptions;
	}
	/**
	 * Retrieve the image descriptions
	 * @return List of n:th descriptions of the images
	 */
	public ArrayList<String> getImageDescriptions() {
		return imageDescriptions;
	}

}
