/*
 * Extends the thumbnail list row with a play-state indicator for SoundItem rows. prepareItemView
 * adds lookups for the indicator icon and the progress bar, and setObject binds the thumbnail row
 * and then sets the indicator from the item's state. updateIndicator is public, so a visible row
 * can be refreshed without rebinding it.
 */
package se.jalbemex.viltappen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ThumbnailItemView;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.SoundItem;

public class SoundItemView extends ThumbnailItemView {

    private ImageView mIndicatorView;
    private ProgressBar mProgress;

    public SoundItemView(Context context) {
        this(context, null);
    }
    public SoundItemView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void prepareItemView() {
        super.prepareItemView();
        mIndicatorView = (ImageView) findViewById(R.id.indicator);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public void setObject(final Item object) {
        // Casting before super.setObject means a non-SoundItem throws before any part of the row
        // is bound.
        SoundItem item = ((SoundItem) object);
        super.setObject(object);
        updateIndicator(item.getState());
    }

    public void updateIndicator(int state) {
        // INVISIBLE rather than GONE keeps each view's space, so the row does not shift between
        // states; any state other than 1, 2 or 3 leaves both views as they were.
        switch(state) {
            case 1: // show play icon
                mProgress.setVisibility(View.INVISIBLE);
                mIndicatorView.setVisibility(View.VISIBLE);
                mIndicatorView.setImageResource(R.drawable.ic_play);
                break;
            case 3: // show stop icon
                mProgress.setVisibility(View.INVISIBLE);
                mIndicatorView.setVisibility(View.VISIBLE);
                mIndicatorView.setImageResource(R.drawable.ic_stop);
                break;
            case 2: // show progress
                mIndicatorView.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

}
