package se.jalbemex.viltappen.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.views.SCActivity;
import se.jalbemex.viltappen.views.SCImageView;

/**
 * Pages through the images in the extra "urls", showing each page's entry of "descriptions".
 */
public class ImageViewerActivity extends SCActivity {

	/**
	 * The content layout; a subclass may choose another before super.onCreate.
	 */
	protected int layout = R.layout.paged_view;
	protected ArrayList<String> urls = new ArrayList<String>();
	protected ArrayList<String> descriptions = new ArrayList<String>();
	protected ImageAdapter adapter;
	protected ViewPager pagedView;
	protected CircleIndicator pageIndicator;
	protected int animalId;
	private TextView description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		pagedView = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CircleIndicator) findViewById(R.id.page_indicator);
		description = (TextView) findViewById(R.id.description);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getStringArrayList("urls") != null) {
				urls = b.getStringArrayList("urls");
			}
			if (b.getStringArrayList("descriptions") != null) {
				descriptions = b.getStringArrayList("descriptions");
			}
			animalId = b.getInt("id");
		}
		pagedView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setActivePage(position);
			}
		});
		load();
	}

	@Override
	public void load() {
		adapter = new ImageAdapter(urls, this);
		pagedView.setAdapter(adapter);
		pageIndicator.setViewPager(pagedView);
		setActivePage(0);
	}

	protected void setActivePage(int page) {
		description.setText(page < descriptions.size() ? descriptions.get(page) : "");
	}

	@Override
	public void update(Item item) {
	}

	@Override
	public void update(ArrayList<Item> items) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.image_viewer, menu);
		return true;
	}

	/**
	 * Images handed over need no reload and have no info page.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_bar_refresh).setVisible(false);
		menu.findItem(R.id.action_bar_info).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * One zoomable image a page: web URLs load through Picasso, content:// URIs as a preview.
	 */
	public static class ImageAdapter extends PagerAdapter {

		private final ArrayList<String> urls;
		private final Context context;

		public ImageAdapter(ArrayList<String> urls, Context context) {
			this.urls = urls;
			this.context = context;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SCImageView image = new SCImageView(context);
			String url = urls.get(position);
			if (url.startsWith("content://")) {
				image.setImageBitmapPreview(url);
			} else {
				image.bindLoader(url);
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
