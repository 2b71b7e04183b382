package se.jalbemex.viltappen.activities;

import android.os.Bundle;

import com.google.android.htmlwidget.HtmlView;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.tasks.PageTask;
import se.jalbemex.viltappen.views.SCActivity;

/**
 * Shows an information page of the web site, given by the extras "id" and "title".
 */
public class PageActivity extends SCActivity {

	private HtmlView html;
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		html = (HtmlView) findViewById(R.id.html);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			id = b.getInt("id");
		}
		load();
	}

	@Override
	public void load() {
		new PageTask(this, this, Integer.toString(id)).execute();
	}

	@Override
	public void update(Item item) {
		html.setHtml(item.getContent());
	}

	@Override
	public void update(ArrayList<Item> items) {
	}
}
