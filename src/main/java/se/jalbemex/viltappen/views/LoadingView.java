/*
 * Wraps the loading layout in a view that SCActivity places over its content while a network
 * request runs. Both constructors inflate the same layout into this view and keep a reference to
 * its inner R.id.loading layout.
 */
package se.jalbemex.viltappen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import se.jalbemex.viltappen.R;

public class LoadingView extends LinearLayout {
	
	LinearLayout loadingLayout;
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater linf = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.loading, this);
        loadingLayout = (LinearLayout) this.findViewById(R.id.loading);
	}
	
	public LoadingView(Context context){
		super(context);
		LayoutInflater linf = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		linf.inflate(R.layout.loading, this);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading);
	}
	
	/**
	 * Sends the background to the inner loading layout instead of this view and never calls super,
	 * so this wrapper keeps its own background.
	 */
	@Override
	public void setBackgroundResource(int resId){
		loadingLayout.setBackgroundResource(resId);
	}


}
