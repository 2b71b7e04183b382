/*
 * URL content handler that returns a connection's response body as a string, produced by
 * ContentHandlerUtils.toString.
 */
package se.jalbemex.viltappen;

import com.google.android.feeds.ContentHandlerUtils;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

public class HttpContentHandler extends ContentHandler {

    @Override
    public Object getContent(URLConnection urlConnection) throws IOException {
        return ContentHandlerUtils.toString(urlConnection);
    }

}
