/*
 * Reuses TracksTask's list parsing and swaps in the excrements URL template, assigned after super
 * and before the task runs.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import se.jalbemex.viltappen.ViltappApplication;

public class ExcrementTask extends TracksTask
{
	public ExcrementTask(NetworkRequestListener listener, Context context, int parent_id)
	{
		super(listener, context, parent_id);
		
		url = ViltappApplication.excrementsUrl;
	}
}
