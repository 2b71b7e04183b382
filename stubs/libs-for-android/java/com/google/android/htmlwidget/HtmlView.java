/*
 * Stand-in for libs-for-android's HtmlView (a library no registry serves): a TextView that shows
 * HTML as styled text with links that open when tapped.
 */
package com.google.android.htmlwidget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlView extends TextView {

    private HtmlChromeClient mChromeClient;

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    public void setHtmlChromeClient(HtmlChromeClient client) {
        mChromeClient = client;
    }
}
