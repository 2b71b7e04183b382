/*
 * Extends the list listener with single-item versions of update and onPostExcecute for tasks that
 * load one record.
 */
package se.jalbemex.viltappen.tasks;

import greendroid.widget.item.Item;

public interface SingleNetworkRequestListener extends NetworkRequestListener {
    void load();
    void update(Item item);
    void onPostExcecute(Boolean success, Item item);
    void onPreExcecute();
}
