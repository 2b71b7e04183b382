package se.jalbemex.viltappen.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * A recently viewed item. The thumbnail is kept as Base64 PNG bytes so that RecentHelper can
 * store the list with Gson.
 */
public class RecentInfo {

	private String title;
	int itemId;
	private String thumbnail;

	public RecentInfo(String title, int id, Bitmap bitmap) {
		this.title = title;
		this.itemId = id;
		if (bitmap != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			thumbnail = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		}
	}

	public String getTitle() {
		return title;
	}

	public int getItemId() {
		return itemId;
	}

	public Bitmap getThumbnail() {
		if (thumbnail == null) {
			return null;
		}
		byte[] png = Base64.decode(thumbnail, Base64.NO_WRAP);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}
}
