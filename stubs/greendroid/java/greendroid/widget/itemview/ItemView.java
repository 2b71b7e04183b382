/*
 * Stand-in for GreenDroid's ItemView (a library no registry serves): the view of a list row,
 * prepared once and then bound to an item.
 */
package greendroid.widget.itemview;

import greendroid.widget.item.Item;

public interface ItemView {
    void prepareItemView();

    void setObject(Item item);
}
