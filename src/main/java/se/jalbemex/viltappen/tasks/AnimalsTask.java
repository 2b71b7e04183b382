/*
 * Fetches the animal list and turns each entry into an AnimalItem with title, thumbnail, id and a
 * mammal or bird type, collected in items for the listener. Parsing stops at the first malformed
 * entry and returns false, but entries added before it stay in items and are still delivered.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.AnimalItem;

public class AnimalsTask extends CachingAsyncHttpTask
{
	ArrayList<Item> items = new ArrayList<Item>();

	public AnimalsTask(NetworkRequestListener listener, Context context)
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
		String json = getJson(ViltappApplication.animalsUrl);
		try
		{
			JSONArray animalsArray = new JSONArray(json);
			for (int i = 0; i < animalsArray.length(); i++)
			{
				JSONObject animal = animalsArray.getJSONObject(i);
				
				int id = animal.getInt("ID");
				String title = animal.getString("title");
				
				// Empty string, not null, when the entry has no thumbnail.
				String thumbnailUrl = "";
				if (animal.has("thumbnail"))
				{
					thumbnailUrl = animal.getJSONArray("thumbnail").getString(0);
				}
				
				JSONObject meta = animal.getJSONObject("meta");
				// Type defaults to mammal and becomes bird only when the first element of
				// meta.type equals ViltappApplication.BIRD. A missing key or any other value gives
				// mammal, while an empty type array throws and fails the load.
				int type = ViltappApplication.MAMAL_TYPE;
				if (meta.has("type") && meta.getJSONArray("type").getString(0).equals(ViltappApplication.BIRD))
					type = ViltappApplication.BIRD_TYPE;
				
				AnimalItem a = new AnimalItem(title, 0, thumbnailUrl, id);
				a.setType(type);
				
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
