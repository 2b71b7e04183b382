package se.jalbemex.viltappen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.jalbemex.viltappen.ViltappApplication;

/**
 * Shows the organisation's web site; its links open in the same view.
 */
public class WebActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(ViltappApplication.domain);
	}
}
