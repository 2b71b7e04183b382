/*
 * Fragment that shows recently viewed items as a horizontally scrolling strip, or an empty-state
 * text when there are none. onCreateView binds the views, and each onResume calls load, which asks
 * the shared RecentHelper singleton for the recent items and rebuilds the strip only if it reports
 * a change. Each item view shows its title, gets its thumbnail on a background task and carries
 * its RecentInfo as a tag. Clicking an item reads that tag to open AnimalDetailsActivity.
 */
package se.jalbemex.viltappen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.jalbemex.viltappen.activities.AnimalDetailsActivity;
import se.jalbemex.viltappen.data.RecentHelper;
import se.jalbemex.viltappen.data.RecentInfo;

public class PuffFragment extends Fragment implements View.OnClickListener {
    LinearLayout puff_wrapper;
    HorizontalScrollView scroll;
    private TextView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.fragment_puff, null);
        scroll = (HorizontalScrollView) v.findViewById(R.id.scroll);
        puff_wrapper = (LinearLayout) v.findViewById(R.id.puff_wrapper);
        empty = (TextView) v.findViewById(R.id.empty);

        return v;
    }

    /**
     * The fields set in onCreateView must exist first; onResume runs after onCreateView, so they
     * are bound by then.
     */
    private void load() {

        // When nothing has changed, the views from the previous load stay as they are.
        if (RecentHelper.getInstance().hasChanged()) {
            if (RecentHelper.getInstance().getRecents(getActivity()).isEmpty()) {
                scroll.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            } else {
                scroll.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                // Old item views are cleared first, so a rebuild does not append duplicates to the
                // previous list.
                puff_wrapper.removeAllViews();
                for (RecentInfo info : RecentHelper.getInstance().getRecents(getActivity())) {
                    puff_wrapper.addView(buildView(info));
                }
            }
        }

    }

    private View buildView(RecentInfo info) {
        // Inflates with a null parent, and load attaches the view to puff_wrapper.
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.puff, null);

        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.title.setText(info.getTitle());
        loadImage(holder.image, info);
        convertView.setClickable(true);
        convertView.setOnClickListener(this);
        // onClick reads this tag back to build its Intent.
        convertView.setTag(info);

        return convertView;
    }

    private void loadImage(final ImageView image, final RecentInfo info) {
        // getThumbnail runs off the main thread, and the bitmap is set on the view in
        // onPostExecute, which runs on the main thread; a null result leaves the image empty.
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return info.getThumbnail();
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                image.setImageBitmap(result);
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getActivity(), AnimalDetailsActivity.class);
        // The item is passed as extras "title" and "id", both taken from the clicked view's
        // RecentInfo tag.
        i.putExtra("title", ((RecentInfo) v.getTag()).getTitle());
        i.putExtra("id", ((RecentInfo) v.getTag()).getItemId());
        startActivity(i);
    }

    /**
     * Used only as a local grouping inside buildView; it is never stored on the view.
     */
    static class ViewHolder {
        private ImageView image;
        private TextView title;
    }
}
