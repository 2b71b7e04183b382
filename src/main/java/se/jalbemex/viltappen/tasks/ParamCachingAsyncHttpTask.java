/*
 * Adds a String id to the caching task so subclasses can format it into a single-record URL. The
 * constructor only accepts SingleNetworkRequestListener listeners.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

public abstract class ParamCachingAsyncHttpTask extends CachingAsyncHttpTask
{
	String id;

	public ParamCachingAsyncHttpTask(SingleNetworkRequestListener listener, Context context, String id)
	{
		super(listener, context);
		this.id = id;
	}
}
