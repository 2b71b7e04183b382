/*
 * Stand-in for GreenDroid's SubtitleItemView (a library no registry serves): a row showing an
 * item's text and, below it, its subtitle.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import greendroid.R;
import greendroid.widget.item.Item;
import greendroid.widget.item.SubtitleItem;

public class SubtitleItemView extends TextItemView {

    private TextView mSubtitleView;

    public SubtitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepareItemView() {
        super.prepareItemView();
        mSubtitleView = (TextView) findViewById(R.id.gd_subtitle);
    }

    @Override
    public void setObject(Item item) {
        super.setObject(item);
        mSubtitleView.setText(((SubtitleItem) item).subtitle);
    }
}
