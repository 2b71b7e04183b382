/*
 * Loads one animal record by id and builds a full AnimalItem from it. It then follows up to four
 * linked ids (track, AR track, excrement, sound) with further requests that fill in image and
 * sound lists. doInBackground does all the fetching and parsing in sequence and stores the
 * finished item in the item field, which onPostExecute passes to the SingleNetworkRequestListener.
 * An exception in any request or parse ends the load with false, and item stays the blank
 * AnimalItem set at construction.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;
import android.util.Log;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.AnimalItem;

import timber.log.Timber;

public class AnimalTask extends ParamCachingAsyncHttpTask
{
	/**
	 * Starts as an empty AnimalItem so onPostExecute never passes null, even when doInBackground
	 * fails before it assigns a result.
	 */
	Item item = new AnimalItem();
	
	public AnimalTask(SingleNetworkRequestListener listener, Context context, String id)
	{
		super(listener, context, id);
	}

	/**
	 * The cast holds because the only constructor accepts a SingleNetworkRequestListener.
	 */
	@Override
	protected void onPostExecute(Boolean success)
	{
		((SingleNetworkRequestListener)listener).onPostExcecute(success, item);
	};
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		Timber.d(String.format(ViltappApplication.animalUrl, id));
		// Here id is the String field from the constructor; inside the try block a local int id
		// shadows it.
		String json = getJson(String.format(ViltappApplication.animalUrl, id));
		try
		{
			JSONObject animal = new JSONObject(json);
			
			// From here on id means the server's ID, which is passed to the AnimalItem, not the
			// requested String id.
			int id = animal.getInt("ID");
			String title = animal.getString("title");
			String content = animal.getString("content");

			JSONObject meta = animal.getJSONObject("meta");
			//Track
			int trackid = 0;
			// Each linked id is taken from the first element of its meta array. A missing key, an
			// empty array or the text "null" leaves it at 0, and 0 means no follow-up request. For
			// example, ["null"] gives 0 and [42] gives 42.
			if(meta.has("animaltrack"))
			{
				JSONArray tracks = meta.getJSONArray("animaltrack");
				if(tracks.length() > 0 && !tracks.getString(0).equals("null"))
				{
					trackid = tracks.getInt(0);
				}
			}
			//ARTrack
			int artrackid = 0;
			if(meta.has("ar_animaltrack"))
			{
				JSONArray artracks = meta.getJSONArray("ar_animaltrack");
				if(artracks.length() > 0 && !artracks.getString(0).equals("null"))
				{
					artrackid = artracks.getInt(0);
				}
			}
			//Excrement
			int excrementid = 0;
			if(meta.has("animalexcrement"))
			{
				JSONArray excrements = meta.getJSONArray("animalexcrement");
				if(excrements.length() > 0 && !excrements.getString(0).equals("null"))
				{
					excrementid = excrements.getInt(0);
				}
			}
			//Sounds
			int soundid = 0;
			if(meta.has("animalsound"))
			{
				JSONArray sounds = meta.getJSONArray("animalsound");
				if(sounds.length() > 0 && !sounds.getString(0).equals("null"))
				{
					soundid = sounds.getInt(0);
				}
			}
			
			String thumbnailUrl = null;
			// thumbnailUrl stays null when the key is absent, while AnimalsTask uses an empty
			// string instead.
			if (animal.has("thumbnail"))
			{
				JSONArray thumbnail = animal.getJSONArray("thumbnail");
				thumbnailUrl = thumbnail.getString(0);
			}

			ArrayList<String> images = new ArrayList<String>();
			ArrayList<String> imageDescriptions = new ArrayList<String>();
			// attachments.images is required, so a missing object or array throws and the whole
			// load fails. URL and description are added together, so index i in one list matches
			// index i in the other.
			JSONArray img = animal.getJSONObject("attachments").getJSONArray("images");
			for(int j = 0; j < img.length(); j++)
			{
				images.add(img.getJSONObject(j).getString("url"));
				imageDescriptions.add(img.getJSONObject(j).getString("description"));
			}

			AnimalItem a = new AnimalItem(title, 0, thumbnailUrl, id);
			a.setTrackid(trackid);
			a.setSoundid(soundid);
			a.setExcrementid(excrementid);
			a.setArTrackid(artrackid);
			
			a.setContent(content);
			a.setImages(images);
			a.setImageDescriptions(imageDescriptions);
			
			//Load tracks
			if(trackid != 0)
			{
				// The follow-up requests run one after another on the same thread, so an animal
				// with all four ids costs five getJson calls. A failure in any of them discards
				// the partly built item.
				json = getJson(String.format(ViltappApplication.trackUrl, trackid));
					JSONObject track = new JSONObject(json);
					ArrayList<String> tracks = new ArrayList<String>();
					ArrayList<String> trackDescriptions = new ArrayList<String>();
					JSONArray timg = track.getJSONObject("attachments").getJSONArray("images");
					for(int k = 0; k < timg.length(); k++)
					{
						tracks.add(timg.getJSONObject(k).getString("url"));
						trackDescriptions.add(timg.getJSONObject(k).getString("description"));
					}
					a.setTrackImages(tracks);
					a.setTrackImageDescriptions(trackDescriptions);
			}
			//Load ARTracks
			if(artrackid != 0)
			{
				Log.d("Viltapp", String.format(ViltappApplication.arTrackUrl, artrackid));
				json = getJson(String.format(ViltappApplication.arTrackUrl, artrackid));
					JSONObject artrack = new JSONObject(json);
					ArrayList<String> artracks = new ArrayList<String>();
					ArrayList<String> artrackDescriptions = new ArrayList<String>();
					JSONArray timg = artrack.getJSONObject("attachments").getJSONArray("images");
					for(int k = 0; k < timg.length(); k++)
					{
						artracks.add(timg.getJSONObject(k).getString("url"));
						artrackDescriptions.add(timg.getJSONObject(k).getString("description"));
					}
					a.setARTrackImages(artracks);
					a.setARTrackImageDescriptions(artrackDescriptions);
			}
			//Load excrements
			if(excrementid != 0)
			{
				Log.d("Viltapp", String.format(ViltappApplication.excrementUrl, excrementid));
				json = getJson(String.format(ViltappApplication.excrementUrl, excrementid));
			
					JSONObject excrement = new JSONObject(json);
					ArrayList<String> excrements = new ArrayList<String>();
					ArrayList<String> excrementDescriptions = new ArrayList<String>();
					JSONArray timg = excrement.getJSONObject("attachments").getJSONArray("images");
					for(int k = 0; k < timg.length(); k++)
					{
						excrements.add(timg.getJSONObject(k).getString("url"));
						excrementDescriptions.add(timg.getJSONObject(k).getString("description"));
					}
					a.setExcrementImages(excrements);
					a.setExcrementImageDescriptions(excrementDescriptions);
			}
			//Load sounds
			if(soundid != 0)
			{
				ArrayList<String> sounds = new ArrayList<String>();
				ArrayList<String> soundDescriptions = new ArrayList<String>();
				
				// Sounds are read from attachments.sounds, not attachments.images like the three
				// blocks above.
				json = getJson(String.format(ViltappApplication.soundUrl, soundid));
				JSONObject sound = new JSONObject(json);
				JSONArray soundsArray = sound.getJSONObject("attachments").getJSONArray("sounds");
				for(int k = 0; k < soundsArray.length(); k++)
				{
					sounds.add(soundsArray.getJSONObject(k).getString("url"));
					soundDescriptions.add(soundsArray.getJSONObject(k).getString("description"));
				}
				a.setSounds(sounds);
				a.setSoundDescriptions(soundDescriptions);
			}
			// item is replaced only after every request and parse has succeeded.
			item = a;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
