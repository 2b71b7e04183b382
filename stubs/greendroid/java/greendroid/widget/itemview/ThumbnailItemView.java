/*
 * Stand-in for GreenDroid's ThumbnailItemView (a library no registry serves): a row showing an
 * item's thumbnail, text and subtitle. The thumbnail is the item's drawable, replaced by the image
 * at its URL once Picasso has loaded it.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import greendroid.R;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailItem;

public class ThumbnailItemView extends SubtitleItemView {

    private ImageView mThumbnailView;

    public ThumbnailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepareItemView() {
        super.prepareItemView();
        mThumbnailView = (ImageView) findViewById(R.id.gd_thumbnail);
    }

    @Override
    public void setObject(Item item) {
        super.setObject(item);
        ThumbnailItem thumbnailItem = (ThumbnailItem) item;
        mThumbnailView.setImageResource(thumbnailItem.drawableId);
        if (!TextUtils.isEmpty(thumbnailItem.drawableURL)) {
            Picasso.with(getContext()).load(thumbnailItem.drawableURL).into(mThumbnailView);
        } else {
            Picasso.with(getContext()).cancelRequest(mThumbnailView);
        }
    }
}
