/*
 * Reuses TracksTask's download and parsing of track lists and only swaps in the AR tracks URL
 * template, assigned after super so doInBackground formats it.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import se.jalbemex.viltappen.ViltappApplication;

public class ARTracksTask extends TracksTask
{
	public ARTracksTask(NetworkRequestListener listener, Context context, int parent_id)
	{
		super(listener, context, parent_id);
		
		url = ViltappApplication.arTracksUrl;
	}
}
