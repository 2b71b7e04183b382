/*
 * Fetches the tracks for one parent index and turns each entry into a TrackItem with title,
 * thumbnail, paired lists of image URLs and descriptions, and a parent id. Subclasses reuse this
 * parsing by replacing url in their constructors, so each URL template must accept the index as a
 * string argument.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.TrackItem;

import timber.log.Timber;

public class TracksTask extends CachingAsyncHttpTask
{
	ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * The default of 1 is always overwritten by the constructor.
	 */
	int index = 1;
	
	/**
	 * The initializer runs before the constructor body, so subclasses that reassign url after
	 * super still win before doInBackground runs.
	 */
	protected String url = ViltappApplication.tracksUrl;
	
	public TracksTask(NetworkRequestListener listener, Context context, int index)
	{
		super(listener, context);
		this.index = index;
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		listener.onPostExcecute(success, items);
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// index is turned into text before formatting; for example 7 becomes "7" in the URL.
		String json = getJson(String.format(url, Integer.toString(index)));
		Timber.d("json: "+json);
		
		try
		{
			JSONArray tracksArray = new JSONArray(json);
			for (int i = 0; i < tracksArray.length(); i++)
			{
				JSONObject track = tracksArray.getJSONObject(i);
				
				String title = track.getString("title");

				// Unlike the animal and sound tasks, a thumbnail is required here: an entry
				// without one throws and fails the whole list.
				String thumbnailUrl = track.getJSONArray("thumbnail").getString(0);
				
				ArrayList<String> images = new ArrayList<String>();
				ArrayList<String> imageDescriptions = new ArrayList<String>();
				JSONArray img = track.getJSONObject("attachments").getJSONArray("images");
				for(int j = 0; j < img.length(); j++)
				{
					images.add(img.getJSONObject(j).getString("url"));
					imageDescriptions.add(img.getJSONObject(j).getString("description")); 
				}
				
				int parent = -1;
				// parent stays -1 when the key is missing or JSON null.
				if (track.has("parent") && !track.isNull("parent"))
				{
					parent = track.getInt("parent");
				}
				
				TrackItem a = new TrackItem(title, 0, thumbnailUrl, images, parent);
				a.setImageDescriptions(imageDescriptions);
				
				items.add(a);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
