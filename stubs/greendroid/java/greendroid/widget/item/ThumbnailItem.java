/*
 * Stand-in for GreenDroid's ThumbnailItem (a library no registry serves): a row with a text, a
 * subtitle and a thumbnail given as a drawable resource and/or an image URL.
 */
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.R;
import greendroid.widget.itemview.ItemView;

public class ThumbnailItem extends SubtitleItem {

    public int drawableId;
    public String drawableURL;

    public ThumbnailItem() {
    }

    public ThumbnailItem(String text, String subtitle, int drawableId, String drawableURL) {
        super(text, subtitle);
        this.drawableId = drawableId;
        this.drawableURL = drawableURL;
    }

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.gd_thumbnail_item_view, parent);
    }
}
