/*
 * Callback contract for list-loading tasks; the tasks here call only onPostExcecute, passing the
 * success flag and the parsed items.
 */
package se.jalbemex.viltappen.tasks;

import greendroid.widget.item.Item;

import java.util.ArrayList;

public interface NetworkRequestListener {
    void onPreExcecute();
    void update(ArrayList<Item> items);
    void onPostExcecute(Boolean success, ArrayList<Item> items);
    void load();
}
