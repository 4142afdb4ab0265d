/*
 * Wraps a java.net.URL parsed once from a string, exposing only opening a connection, its path and
 * its string form; an invalid string fails at construction with MalformedURLException.
 */
package dorsafen.nmp.sdk.caption.external;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A URL the subtitle download opens.
 */
public class UrlWrapper {
    private final URL mUrl;

    public UrlWrapper(String url) throws MalformedURLException {
        mUrl = new URL(url);
    }

    public URLConnection openConnection() throws IOException {
        return mUrl.openConnection();
    }

    public String getPath() {
        return mUrl.getPath();
    }

    @Override
    public String toString() {
        return mUrl.toString();
    }
}
