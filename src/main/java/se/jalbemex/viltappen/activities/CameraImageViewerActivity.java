/*
 * Pages through AR track images over a live camera preview. After the inherited setup, the images
 * are paged directly when urls and descriptions already have entries. Otherwise ARTracksTask loads
 * tracks for the given index, and update flattens them into parallel per-image lists of URLs,
 * descriptions, titles and animal ids. The camera is opened in onResume and configured in
 * surfaceChanged, once the surface size is known. It is stopped and released in onPause, which
 * also clears cameraConfigured so the next camera is configured again; cameraConfigured and
 * inPreview guard the calls in between.
 */
package se.jalbemex.viltappen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.Toast;

import greendroid.widget.item.Item;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import se.jalbemex.viltappen.R;
import se.jalbemex.viltappen.data.TrackItem;
import se.jalbemex.viltappen.tasks.ARTracksTask;
import se.jalbemex.viltappen.tasks.NetworkRequestListener;
import se.jalbemex.viltappen.views.ErrorView;
import se.jalbemex.viltappen.views.LoadingView;

public class CameraImageViewerActivity extends ImageViewerActivity      
implements NetworkRequestListener , SurfaceHolder.Callback{

	private boolean showReload;
    private int index;
    private ArrayList<String> titles;
    private ArrayList<String> animalIds;
    protected ErrorView errorView;
	protected LoadingView loadingView;
	protected LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	protected LinearLayout.LayoutParams adview_lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	 SurfaceHolder previewHolder;
	  Camera camera;
	private boolean cameraConfigured;
	private boolean inPreview;
	
	private SurfaceView surface;
	boolean previewing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Chosen before super.onCreate so the inherited setup runs with the camera layout already
    	// selected, and the surface lookup below can find R.id.camera.
    	layout = R.layout.paged_view_camera;
        super.onCreate(savedInstanceState);
        surface = (SurfaceView)findViewById(R.id.camera);
        previewHolder = surface.getHolder();
		previewHolder.addCallback(this);
		// The push-buffer surface type is the setting older Android versions need for a camera
		// preview surface.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		errorView= new ErrorView(this);
		loadingView = new LoadingView(this);
		Bundle b = getIntent().getExtras();
		if(b!= null){
			// getInt gives 0 when "index" is absent.
			index = b.getInt("index");
		}
       
        // If either list is empty the screen falls back to fetching tracks, and the refresh and
        // info menu items are shown.
        if(urls.size() > 0 && descriptions.size() > 0){
        	showReload = false;
        }else{
        	showReload = true;
        }
        load();
    }
    
	@SuppressLint("NewApi")
	@Override
	public void load() {
		// With data already present, the menu is rebuilt to hide reload items and the inherited
		// loader pages it; otherwise tracks are fetched.
		if(!showReload){
			supportInvalidateOptionsMenu();
			super.load();
		}else{
			new ARTracksTask(this, this,index).execute();
		}
	}
    
    @Override
    public void onPreExcecute() {
    	// Clears any error or loading view before showing the spinner, so only one status view is
    	// visible.
    	dissmissStatusViews();
    	showLoading();
    }

    @Override
    public void onPostExcecute(Boolean success,ArrayList<Item> items) {
    	if(success){
    		dissmissStatusViews();
            update(items);
        }else{
            showError();
        }
    }
    
    
    @Override
    public void update(ArrayList<Item> items){
    	// Rebuilds four lists with one entry per image. A track with 3 images, parent 12 and text
    	// "Lo" adds 3 URLs, the id "12" three times and "Lo" three times. Descriptions are
    	// appended as the track supplies them, so they line up with URLs only if each track gives
    	// one per image.
    	urls = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        titles = new ArrayList<String>();
        animalIds = new ArrayList<String>();
		for(Item i : items){
			TrackItem ti = (TrackItem)i;
			
			urls.addAll(ti.getImages());
			
			for(int num = 0; num < ti.getImages().size(); num++){
				Log.d("Viltappen",""+ti.getParentId());
				animalIds.add(""+ti.getParentId());
			}
			
			for(int num = 0; num < ti.getImages().size(); num++){
	            titles.add(""+ti.text);
	        }
			descriptions.addAll(ti.getImageDescriptions());
		}
		
    	adapter = new ImageViewerActivity.ImageAdapter(urls,this);
        pagedView.setAdapter(adapter);
        pageIndicator = (CircleIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(pagedView);
        // Showing page 0 right away sets the title and animal id for the first image.
        setActivePage(0);
    };
    
    @Override
    protected void setActivePage(int page){
		super.setActivePage(page);
		if(animalIds !=null && animalIds.size() > page){
    		animalId = Integer.parseInt(animalIds.get(page));
    	}
    	if(titles !=null && titles.size() > page){
    		setTitle(titles.get(page));
    	}
	}
    
   
    
    @Override
    public void onResume() {
      super.onResume();

      // Camera.open returns the first back-facing camera, or null if there is none; startPreview
      // and onPause check for null.
      camera=Camera.open();
      // Does nothing until surfaceChanged has set cameraConfigured. onPause clears that flag, so
      // each new camera waits for surfaceChanged to configure it.
      startPreview();
    }
    
    @Override
    public void onPause() {
      // The preview is stopped before release, and the fields are reset so startPreview and
      // onPause do not touch a released camera, and the next camera gets configured.
      if (inPreview) {
        camera.stopPreview();
      }

      if (camera != null) {
        camera.release();
      }

      camera=null;
      inPreview=false;
      cameraConfigured=false;

      super.onPause();
    }

    /**
     * Returns the largest supported preview size that fits inside width by height, or null if none
     * fits. For a 1280x720 surface with 1920x1080, 1280x720 and 640x480 offered, 1920x1080 is too
     * big and 1280x720 (921600) beats 640x480 (307200).
     */
    private Camera.Size getBestPreviewSize(int width, int height,
                                    Camera.Parameters parameters) {
      Camera.Size result=null;

      for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
        if (size.width <= width && size.height <= height) {
          if (result==null) {
            result=size;
          }
          else {
            int resultArea=result.width*result.height;
            int newArea = size.width*size.height;

            if (newArea > resultArea)
              result=size;
          }
        }
      }

      return(result);
    }
    
    @SuppressLint("NewApi")
	private void initPreview(int width, int height) {
        // Needs both an open camera and a surface; otherwise the call does nothing and the preview
        // stays unconfigured.
        if (camera != null && previewHolder.getSurface() != null) {
          try {
            camera.setPreviewDisplay(previewHolder);
          }
          catch (Throwable t) {
            // A failure to attach the display is only shown as a toast; parameter setup still goes
            // ahead.
            Toast.makeText(this, t
                           .getMessage(), Toast.LENGTH_LONG)
                 .show();
          }

          // The camera is configured once; if no size fits, the flag stays false and the next
          // surfaceChanged tries again.
          if (!cameraConfigured) {
            Camera.Parameters parameters=camera.getParameters();
            Camera.Size size=getBestPreviewSize(width, height,
                                         parameters);
           
            if (size!=null) {
              parameters.setPreviewSize(size.width, size.height);
              // Rotates the preview and the output by 90 degrees so a landscape sensor appears
              // upright in a portrait display.
              parameters.set("orientation", "landscape");
               parameters.set("rotation", 90); 
               camera.setDisplayOrientation(90); 
              camera.setParameters(parameters);
              cameraConfigured=true;
            }
          }
        }
      }
    
    private void startPreview() {
        if (cameraConfigured && camera!=null) {
          camera.setDisplayOrientation(90);
          camera.startPreview();
          inPreview=true;
        }
      }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The refresh and info items appear only on the fetch path; with preloaded images they are
        // hidden.
        if (!showReload) {
            menu.findItem(R.id.action_bar_refresh).setVisible(false);
            menu.findItem(R.id.action_bar_info).setVisible(false);
        }else{
            menu.findItem(R.id.action_bar_refresh).setVisible(true);
            menu.findItem(R.id.action_bar_info).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.action_bar_info:
            // Opens a PageActivity with the about-AR title and a fixed page id.
            Intent i = new Intent(this, PageActivity.class);
            i.putExtra("title", getString(R.string.about_ar));
            i.putExtra("id", 1520);
            startActivity(i);
            handled = true;
            break;
        default:
           handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format, int width,
                               int height) {
      // The surface size is known only from this point on, so configuration and preview start here
      // rather than in surfaceCreated.
      initPreview(width, height);
      startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      // no-op -- wait until surfaceChanged()
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      // no-op
    }

}
