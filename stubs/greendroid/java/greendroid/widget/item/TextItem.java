/*
 * Stand-in for GreenDroid's TextItem (a library no registry serves): a row with one text.
 */
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.R;
import greendroid.widget.itemview.ItemView;

public class TextItem extends Item {

    public String text;

    public TextItem() {
    }

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.gd_text_item_view, parent);
    }
}
