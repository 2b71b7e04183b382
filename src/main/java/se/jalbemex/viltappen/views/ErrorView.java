/*
 * Inflates the error layout into itself and keeps the text view found there, so callers can change
 * the message; SCActivity creates one per screen and adds it over its content when a load fails.
 */
package se.jalbemex.viltappen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.jalbemex.viltappen.R;

public class ErrorView extends LinearLayout {
	
	/**
	 * Found by R.id.text after inflation; findViewById gives null if the layout lacks that id.
	 */
	private TextView msg;
	
	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater linf = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.error, this);
        msg = (TextView) this.findViewById(R.id.text);
	}
	
	public ErrorView(Context context){
		super(context);
		LayoutInflater linf = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.error, this);
        msg = (TextView) this.findViewById(R.id.text);
	}
	
	public void setText(String text){
		msg.setText(text);
	}


}
