/*
 * Stand-in for GreenDroid's TextItemView (a library no registry serves): a row showing an item's
 * text.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.R;
import greendroid.widget.item.Item;
import greendroid.widget.item.TextItem;

public class TextItemView extends LinearLayout implements ItemView {

    private TextView mTextView;

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepareItemView() {
        mTextView = (TextView) findViewById(R.id.gd_text);
    }

    @Override
    public void setObject(Item item) {
        mTextView.setText(((TextItem) item).text);
    }
}
