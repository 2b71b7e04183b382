/*
 * Keeps a most-recent-first list of at most ten items, stored as JSON in private SharedPreferences
 * through Gson. One lazily created instance holds the list in memory, loading it on first use, and
 * each addRecent writes the whole list back. The hasChanged flag starts true, is set when an item
 * is added and cleared when getRecents is called, so callers can tell whether additions happened
 * since their last read.
 */
package se.jalbemex.viltappen.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecentHelper {

	ArrayList<RecentInfo> recents;
	static final String PREFERENCE_KEY = "recent_helper";
	static final String STORAGE_KEY = "recents";
	static final Gson gson = new Gson();
	
	
	private static final int RECENT_SIZE = 10;
	
	private static RecentHelper instance = null;
    
    public static RecentHelper getInstance() {
        if(instance == null) {
           instance = new RecentHelper();
        }
        return instance;
     }
    
    private boolean hasChanged = true;
    
    
    public ArrayList<RecentInfo> getRecents(Context context) {
    	if (recents == null) load(context);
    	hasChanged = false;
		return recents;
    }
    
    public boolean addRecent(Context context, String title, int id, Bitmap bitmap) {
    	if (recents == null) load(context);
    	boolean res = false;
    	// Only a repeat of the front item is skipped; an id further down the list is added again
    	// at the front, so duplicates can exist.
    	if (recents.isEmpty() ||
    		!recents.isEmpty() && recents.get(0).itemId != id) {
    		recents.add(0, new RecentInfo(title, id, bitmap));
    		hasChanged = true;
    		res = true;
    	}
    	
    	// With 10 stored, adding one gives 11, and subList(10, 11).clear() drops the oldest entry.
    	if (recents.size() > RECENT_SIZE) {
    		recents.subList(RECENT_SIZE, recents.size()).clear();
    	}
    	save(context);
    	return res;
    }
    
    public void save(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
 	   	SharedPreferences.Editor editor = settings.edit();

 	   	Type type = new TypeToken<ArrayList<RecentInfo>>(){}.getType();
 	   	String json = gson.toJson(recents, type);

 	   	editor.putString(STORAGE_KEY, json);
 	   	editor.commit();
    	
    }
    
    public void load(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    	
    	Type type = new TypeToken<ArrayList<RecentInfo>>() {}.getType();
    	recents = gson.fromJson(settings.getString(STORAGE_KEY, ""), type);
    	// If the stored JSON yields no list, an empty one is used so later calls never see null.
    	if (recents == null) {
    		recents = new ArrayList<RecentInfo>();
    	}
    }

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

}
