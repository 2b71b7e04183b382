/*
 * Binds a ThumbnailItem to a list row showing its text and thumbnail. prepareItemView must run
 * before setObject, since it looks up the text and image views that setObject writes to.
 */
package se.jalbemex.viltappen.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailItem;
import greendroid.widget.itemview.ItemView;

import se.jalbemex.viltappen.R;

public class SinglelineThumbnailItemView extends RelativeLayout implements ItemView {

    protected ImageView mThumbnailView;
    private TextView mTextView;


    public SinglelineThumbnailItemView(Context context) {
        this(context, null);
    }

    public SinglelineThumbnailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinglelineThumbnailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void prepareItemView() {
        mTextView = (TextView) findViewById(R.id.gd_text);
        mThumbnailView = (ImageView) findViewById(R.id.gd_thumbnail);
    }

    @Override
    public void setObject(final Item object) {
        // The cast throws ClassCastException for any Item that is not a ThumbnailItem.
        final ThumbnailItem item = (ThumbnailItem) object;
        mTextView.setText(item.text);
        // The resource image is set first so a recycled row does not keep its previous picture;
        // when drawableURL is set, Picasso replaces it once the download finishes.
        mThumbnailView.setImageResource(item.drawableId);
        if(item.drawableURL != null){
            Picasso.with(getContext())
                    .load(item.drawableURL)
                    .into(mThumbnailView);
        } else {
            Picasso.with(getContext()).cancelRequest(mThumbnailView);
        }
    }

    public void setImageDrawable(Drawable d){
        mThumbnailView.setImageDrawable(d);
    }
}
