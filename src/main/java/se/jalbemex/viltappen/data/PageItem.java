package se.jalbemex.viltappen.data;

import greendroid.widget.item.TextItem;

/**
 * An information page: its title as the text, and its HTML content.
 */
public class PageItem extends TextItem {

	private String content;
	private int id;

	public PageItem() {
	}

	public PageItem(String title, String content, int id) {
		super(title);
		this.content = content;
		this.id = id;
	}

	@Override
	public String getContent() {
		return content;
	}
}
