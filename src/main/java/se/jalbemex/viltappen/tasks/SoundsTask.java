/*
 * Fetches the sound list and builds a SoundItem for each entry whose attachments object holds
 * sounds. Each item takes the first sound's URL and description, plus the thumbnail, parent id and
 * a mammal or bird type read from parent_meta. Entries without sounds are skipped without error.
 * Any other parse error stops the loop and returns false with the items gathered so far.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.SoundItem;

public class SoundsTask extends CachingAsyncHttpTask
{
	ArrayList<Item> items = new ArrayList<Item>();

	public SoundsTask(NetworkRequestListener listener, Context context)
	{
		super(listener, context);
	}

	@Override
	protected void onPostExecute(Boolean success)
	{

		listener.onPostExcecute(success, items);
	};

	@Override
	protected Boolean doInBackground(Void... params)
	{
		String json = getJson(ViltappApplication.soundsUrl);
		try
		{
			JSONArray soundsArray = new JSONArray(json);
			for (int i = 0; i < soundsArray.length(); i++)
			{
				JSONObject sound = soundsArray.getJSONObject(i);
				
				int id = sound.getInt("ID");
				String title = sound.getString("title");
				// Only entries whose attachments object holds sounds are listed
				if(!(sound.get("attachments") instanceof JSONArray) && sound.getJSONObject("attachments").has("sounds"))
				{
					// Only the first sound is used, and an empty sounds array throws and fails the
					// whole list.
					JSONArray sounds = sound.getJSONObject("attachments").getJSONArray("sounds");
					String soundUrl = sounds.getJSONObject(0).getString("url");
					String soundDescription = sounds.getJSONObject(0).getString("description");
	
					String thumbnailUrl = "";
					if (sound.has("thumbnail"))
					{
						JSONArray thumbnail = sound.getJSONArray("thumbnail");
						thumbnailUrl = thumbnail.getString(0);
					}
					// parent_meta must be present on every listed entry; if it is absent, the load
					// fails.
					JSONObject meta = sound.getJSONObject("parent_meta");
					
					int type = ViltappApplication.MAMAL_TYPE;
					// As in AnimalsTask, bird is chosen only on an exact match of the first type
					// element; otherwise the entry stays mammal.
					if (meta.has("type") && meta.getJSONArray("type").getString(0).equals(ViltappApplication.BIRD))
						type = ViltappApplication.BIRD_TYPE;
					
					// -1 means no parent, and covers both a missing key and a JSON null.
					int parent = -1;
					if (sound.has("parent") && !sound.isNull("parent"))
					{
						parent = sound.getInt("parent");
					}
					
					SoundItem a = new SoundItem(title, soundDescription, soundUrl, id, parent, thumbnailUrl);
					a.setType(type);
					
					items.add(a);
				}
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
