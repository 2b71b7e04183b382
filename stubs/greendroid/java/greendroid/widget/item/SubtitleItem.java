/*
 * Stand-in for GreenDroid's SubtitleItem (a library no registry serves): a row with a text and a
 * subtitle.
 */
package greendroid.widget.item;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.R;
import greendroid.widget.itemview.ItemView;

public class SubtitleItem extends TextItem {

    public String subtitle;

    public SubtitleItem() {
    }

    public SubtitleItem(String text, String subtitle) {
        super(text);
        this.subtitle = subtitle;
    }

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.gd_subtitle_item_view, parent);
    }
}
