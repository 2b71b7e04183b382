/*
 * Builds a fixed list of eight AnimalItem entries from hard-coded labels and bundled drawables
 * instead of network data. doInBackground does no work and returns true, so onPostExecute always
 * hands the listener the full list with success set.
 */
package se.jalbemex.viltappen.tasks;

import android.content.Context;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.ViltappApplication;
import se.jalbemex.viltappen.data.AnimalItem;

public class AllTracksTask extends CachingAsyncHttpTask
{
	public AllTracksTask(NetworkRequestListener listener, Context context)
	{
		super(listener, context);
	}
	
	@Override
	protected void onPostExecute(Boolean success)
	{
		// A new list is built on each call, and the order of the adds is the order the listener
		// receives.
		ArrayList<Item> items = new ArrayList<Item>();

		AnimalItem a = new AnimalItem("Tassar med fyra tår", R.drawable.lo_1, ViltappApplication.MAMAL_TYPE);
		items.add(a);
		a = new AnimalItem("Tassar med fem tår", R.drawable.bjorn_1, ViltappApplication.MAMAL_TYPE);
		items.add(a);
		a = new AnimalItem("Klövar", R.drawable.klov_1, ViltappApplication.MAMAL_TYPE);
		items.add(a);
		a = new AnimalItem("Spår efter fågel", R.drawable.tjader_1, ViltappApplication.MAMAL_TYPE);
		items.add(a);
		a = new AnimalItem("Rovdjur, allätare", R.drawable.excrement_rovdjur, ViltappApplication.BIRD_TYPE);
		items.add(a);
		a = new AnimalItem("Växtätare", R.drawable.excrement_vaxtatare, ViltappApplication.BIRD_TYPE);
		items.add(a);
		a = new AnimalItem("Gnagare", R.drawable.excrement_gnagare, ViltappApplication.BIRD_TYPE);
		items.add(a);
		a = new AnimalItem("Fågel", R.drawable.excrement_bird, ViltappApplication.BIRD_TYPE);
		items.add(a);
		
		listener.onPostExcecute(success, items);
	};
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Returns true with no request made; the entries come only from onPostExecute.
		return true;
	}
}
