package se.jalbemex.viltappen.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import se.jalbemex.viltappen.HttpContentHandler;
import se.jalbemex.viltappen.ViltappCache;

import timber.log.Timber;

/**
 * Base of the network tasks: tells the listener when a request starts and reads JSON through
 * ViltappCache, which it installs, so that a screen still gets its data offline.
 */
public abstract class CachingAsyncHttpTask extends AsyncTask<Void, Void, Boolean>
{
	protected NetworkRequestListener listener;

	public CachingAsyncHttpTask(NetworkRequestListener listener, Context context)
	{
		this.listener = listener;
		ViltappCache.install(context.getApplicationContext());
	}

	@Override
	protected void onPreExecute()
	{
		listener.onPreExcecute();
	}

	/**
	 * Returns the body at url, from the cache when it is fresh, or null when it can't be had.
	 */
	protected String getJson(String url)
	{
		try
		{
			URLConnection connection = new URL(url).openConnection();
			connection.setUseCaches(true);
			return (String) new HttpContentHandler().getContent(connection);
		}
		catch (IOException e)
		{
			Timber.e(e, "Could not read " + url);
			return null;
		}
	}
}
