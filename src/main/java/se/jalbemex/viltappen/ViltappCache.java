/*
 * File-backed HTTP response cache installed as the process-wide ResponseCache. getFile maps each
 * URI to a file named by the MD5 of the URI under the app cache directory. isStale decides whether
 * a cached file may be reused: images under a day old are reused, reuse also happens when offline,
 * and otherwise a HEAD request compares the server's Last-Modified with the file time. On newer
 * platforms, get rewrites the headers of a cached response so the connection treats it as a fresh
 * 200 reply.
 */
package se.jalbemex.viltappen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.filecache.FileResponseCache;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ViltappCache extends FileResponseCache {

    private static final long CACHE_TIME_IMAGE = 24 * 60 * 60;
    private static final String TAG = "ViltCache";
    private final Context mContext;
    /**
     * Installs only when no default cache exists; an existing cache of another type is left in
     * place.
     */
    public static void install(Context context) {
        ResponseCache responseCache = ResponseCache.getDefault();
        if (!(responseCache instanceof ViltappCache)) {
            if (responseCache == null) {
                ResponseCache.setDefault(new ViltappCache(context));
            }
        }
    }

    private static File getCacheDir(Context context) {
        File base = context.getCacheDir();
        return new File(base, "filecache");
    }

    public ViltappCache(Context context) {
        mContext = context;
    }

    private boolean isImage(URI uri) {
        return uri.toString().startsWith(ViltappApplication.domain + "/wp-content/uploads");
    }

    @Override
    public CacheResponse get(URI uri, String requestMethod, Map<String, List<String>> requestHeaders) throws IOException {
        CacheResponse response;
        // Above HONEYCOMB_MR2, the stored headers get a 200 status line under the null key,
        // max-age 99999 and sent and received times of now.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            response = super.get(uri, requestMethod, requestHeaders);
            if (response != null) {
                Map<String, List<String>> headers = response.getHeaders();
                addHeader(headers, null, "HTTP/1.0 200 OK");
                addHeader(headers, "cache-control", "max-age=" + 99999);
                String now = String.valueOf(new Date().getTime());
                addHeader(headers, "X-Android-Received-Millis", now);
                addHeader(headers, "X-Android-Sent-Millis", now);
            }
        } else {
            response = super.get(uri, requestMethod, requestHeaders);
        }
        return response;
    }

    /**
     * Overwrites only the first value and keeps any later ones; the map must accept put.
     */
    private void addHeader(Map<String, List<String>> headers, String key, String value) {
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<String>();
        }
        if (values.isEmpty()) {
            values.add(value);
        } else {
            values.set(0, value);
        }
        headers.put(key, values);
    }

    @Override
    protected boolean isStale(File file, URI uri, String requestMethod, Map<String, List<String>> requestHeaders, Object cookie) {
        try {
            Timber.d(uri.toString());
            if (isImage(uri)) {
                // An image stored less than a day ago is read from the cache without asking the
                // server; lastModified is in milliseconds and CACHE_TIME_IMAGE in seconds.
                if (file.lastModified() + CACHE_TIME_IMAGE * 1000 > Calendar.getInstance().getTime().getTime()) {
                    Timber.d("Reading image from cache");
                    return false;
                }
                Timber.d("Not reading image from cache");
            }


            // With no active network the cached copy is always used, whatever its age.
            if(!isOnline()){
                return false;
            }

            URL url = new URL(uri.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Accept-Encoding", "");
            conn.setRequestMethod("HEAD");
            conn.setUseCaches(false);
            // This sends the HEAD request; URLConnection returns 0 when the Last-Modified header
            // is missing.
            long lastmodified = conn.getLastModified();

            if (!isOnline() && lastmodified == 0) {
                Timber.d("not stale");
                return false;
            }
            Timber.d("last-modified: " + lastmodified);
            Timber.d("last-modified file: " + file.lastModified());
            // A file written after the server's Last-Modified is kept; when that value is 0, any
            // file with a positive timestamp passes.
            if (file.lastModified() > lastmodified) {
                Timber.d("not stale");
                return false;
            }

        } catch (Exception e) {
            // Any failure, such as a network error on the HEAD request, falls through and marks
            // the entry stale.
            e.printStackTrace();
        }
        Timber.d("stale");
        return true;
    }

    @Override
    protected File getFile(URI uri, String requestMethod, Map<String, List<String>> requestHeaders, Object cookie) {
        try {
            File parent = getCacheDir(mContext);

            // The same URI always hashes to the same name, so later requests find the earlier
            // file.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(String.valueOf(uri).getBytes("UTF-8"));
            byte[] output = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < output.length; i++) {
                builder.append(Integer.toHexString(output[i] & 0xff));
            }
            String filename = builder.toString();
            return new File(parent, filename);

        } catch (NoSuchAlgorithmException e) {
            // Missing MD5 or UTF-8 support is rethrown unchecked, so getFile declares no checked
            // exceptions.
            throw new RuntimeException(e);

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when an active network exists and is connected or connecting; no active network gives
     * false.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
