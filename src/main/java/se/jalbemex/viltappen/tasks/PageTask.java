/*
 * Loads one page by id and wraps its ID, title and content in a PageItem for a
 * SingleNetworkRequestListener. A failure in the request or parse returns false and leaves the
 * placeholder item.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import greendroid.widget.item.Item;

import org.json.JSONObject;

import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.PageItem;

public class PageTask extends ParamCachingAsyncHttpTask
{
	/**
	 * Starts as an empty PageItem, so the listener still gets a non-null item when loading fails.
	 */
	Item item = new PageItem();
	
	public PageTask(SingleNetworkRequestListener listener, Context context, String id)
	{
		super(listener, context, id);
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		 ((SingleNetworkRequestListener)listener).onPostExcecute(success, item);
	};
	@Override
	protected Boolean doInBackground(Void... params)
	{
		String json = getJson(String.format(ViltappApplication.pageUrl, id));
		try
		{
			JSONObject page = new JSONObject(json);
			
			// This local int shadows the String id field that was used above to build the URL.
			int id = page.getInt("ID");
			String title = page.getString("title");
			String content = page.getString("content");
			
			PageItem p = new PageItem(title, content, id);
			item = p;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
