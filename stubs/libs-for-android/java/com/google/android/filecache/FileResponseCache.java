/*
 * Stand-in for libs-for-android's FileResponseCache (a library no registry serves): a
 * java.net.ResponseCache that keeps each response in the file that the subclass names. The file
 * holds the response's headers (written with DataOutputStream), then its body.
 */
package com.google.android.filecache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileResponseCache extends ResponseCache {

    protected abstract File getFile(URI uri, String requestMethod,
            Map<String, List<String>> requestHeaders, Object cookie);

    protected abstract boolean isStale(File file, URI uri, String requestMethod,
            Map<String, List<String>> requestHeaders, Object cookie);

    /**
     * Answers from the response's file unless it is missing or stale. The headers map and its
     * lists may be changed by the caller.
     */
    @Override
    public CacheResponse get(URI uri, String requestMethod, Map<String, List<String>> requestHeaders)
            throws IOException {
        final File file = getFile(uri, requestMethod, requestHeaders, null);
        if (file == null || !file.isFile() || isStale(file, uri, requestMethod, requestHeaders, null)) {
            return null;
        }
        final DataInputStream in = new DataInputStream(new FileInputStream(file));
        final Map<String, List<String>> headers = new HashMap<String, List<String>>();
        try {
            for (int count = in.readInt(); count > 0; count--) {
                String key = in.readBoolean() ? in.readUTF() : null;
                List<String> values = new ArrayList<String>();
                for (int n = in.readInt(); n > 0; n--) {
                    values.add(in.readUTF());
                }
                headers.put(key, values);
            }
        } catch (IOException e) {
            in.close();
            return null;
        }
        return new CacheResponse() {
            @Override
            public Map<String, List<String>> getHeaders() {
                return headers;
            }

            @Override
            public InputStream getBody() {
                return in;
            }
        };
    }

    /**
     * Stores a successful GET response: its headers at once, its body as the caller reads it. The
     * file takes the place of the old one only when the whole body has been written.
     */
    @Override
    public CacheRequest put(URI uri, URLConnection connection) throws IOException {
        if (!(connection instanceof HttpURLConnection)) {
            return null;
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        if (!"GET".equals(http.getRequestMethod()) || http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        final File file = getFile(uri, http.getRequestMethod(), null, null);
        if (file == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        final File partial = new File(file.getPath() + ".part");
        final DataOutputStream out = new DataOutputStream(new FileOutputStream(partial));
        Map<String, List<String>> headers = http.getHeaderFields();
        out.writeInt(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            out.writeBoolean(entry.getKey() != null);
            if (entry.getKey() != null) {
                out.writeUTF(entry.getKey());
            }
            out.writeInt(entry.getValue().size());
            for (String value : entry.getValue()) {
                out.writeUTF(value);
            }
        }
        return new CacheRequest() {
            private boolean aborted;

            @Override
            public OutputStream getBody() {
                return new FilterOutputStream(out) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                    }

                    @Override
                    public void close() throws IOException {
                        out.close();
                        if (!aborted) {
                            partial.renameTo(file);
                        }
                    }
                };
            }

            @Override
            public void abort() {
                aborted = true;
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                partial.delete();
            }
        };
    }
}
