/*
 * Hosts a zoomable image and a centered progress bar in a relative layout. Images arrive through
 * Picasso from a URL or content URI, or directly as a bitmap or drawable, and showImage hides the
 * progress bar and shows the image. setImageBitmapPreview rewrites Google Photos content URIs to
 * media store URIs and caps the decoded size.
 */
package se.jalbemex.viltappen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class SCImageView extends RelativeLayout {

    protected Context context;
    private ProgressBar indicator;
    private ImageViewTouch image;
    private int thumbSize;
    protected LayoutParams lpIndicator = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    protected LayoutParams lpImage = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);


    public SCImageView(Context context) {
        super(context);
        init(context);
    }
    public SCImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    public SCImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        indicator = new ProgressBar(context);
        lpIndicator.addRule(CENTER_IN_PARENT);
        indicator.setVisibility(View.GONE);

        // Null attributes build the touch image view with its defaults, and FIT_TO_SCREEN scales
        // the image to fit the view.
        image = new ImageViewTouch(context, null);
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        lpImage.addRule(CENTER_IN_PARENT);

        // The indicator is added first so the image, added later, draws above it; showImage and
        // showIndicator keep only one of them visible.
        this.addView(indicator, lpIndicator);
        this.addView(image, lpImage);

        // Thumbnail size from the larger screen dimension
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();	    
        int width = display.getWidth();
        int height = display.getHeight();
        if(height > width)
            width = height;
        // Integer division truncates before the multiply: a longer side of 1920 gives 192 * 8 =
        // 1536, and 1925 also gives 1536.
        thumbSize = width / 10 * 8; // 80%
    }

    public void bindLoader(String url){
        Picasso.with(getContext())
                .load(url)
                .into(image);
        // Visibility switches at once, before Picasso's asynchronous load has delivered the
        // bitmap.
        showImage();
    }

    public void setImageBitmap(Bitmap b){
        image.setImageBitmap(b);
        showImage();
    }

    private void showImage(){
        indicator.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    private void showIndicator(){
        indicator.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
    }

    public BitmapDrawable getDrawable(){
        // The cast throws ClassCastException when the current drawable is not a BitmapDrawable,
        // and gives null when none is set.
        return (BitmapDrawable) image.getDrawable();
    }

    public void setImageDrawable(Drawable d){
        image.setImageDrawable(d);
    }
    
    public void setImageBitmapPreview(String uri){
    	Picasso p = Picasso.with(getContext());
        p.setLoggingEnabled(true);
        
        /**
    	 * We try to translate the Google Photos uri to a regular media store uri
    	 * example:
    	 * 		From: content://com.google.android.apps.photos.contentprovider/-1/1/content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F27236/ORIGINAL/NONE/1410600631
    	 * 		To:   content://media/external/images/media/27236
    	 */
        if(uri.startsWith("content://com.google.android.apps.photos")){
        	Uri photosUri = Uri.parse(uri);
			String path = photosUri.getPath();
			int startIndex = path.indexOf("external/");
			int endIndex = path.indexOf("/ORIGINAL");
			path = path.substring(startIndex, endIndex);
			Uri.Builder builder = photosUri.buildUpon();
			builder.path(path);
			// buildUpon keeps the scheme and query of the original URI; only the authority and
			// path change.
			builder.authority("media");
			photosUri = builder.build();
			uri = photosUri.toString();
        }
        
        // resize bounds the decode to 1024 by 1024, and centerInside keeps the aspect ratio within
        // that box without cropping.
        p.load(uri)
                .centerInside()
                .resize(1024,1024)
                .into(image);
    }

}
