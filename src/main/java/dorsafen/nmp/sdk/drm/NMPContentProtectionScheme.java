/*
 * Holds one content protection scheme's type, URI and signalization text, and derives a license
 * server URL from that signalization by XML pull parsing. The constructor stores the three inputs
 * and then runs the parse once, so the URL is fixed for the object's lifetime. Each getter only
 * returns a stored field.
 */
package dorsafen.nmp.sdk.drm;

import java.io.StringReader;

import dorsafen.nmp.sdk.NMPLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NMPContentProtectionScheme {

    private static final String TAG = "NMPVideoView";

    private static final String SERVER_URL_ATTRIBUTE = "licenseUrl";
    private static final String SERVER_URL_TAG = "ms:laurl";

    private String mType;
    private String mUri;
    private String mSignalization;
    private String mServerUrl;

    public NMPContentProtectionScheme(String xType, String xSignalization, String xUri) {
        mType = xType;
        mUri = xUri;
        mSignalization = xSignalization;
        // mSignalization must already be assigned here, because it is the text being parsed.
        mServerUrl = getServerUrlFromContentProtection(mSignalization);
    }

    public String getType() {
        return mType;
    }

    public String getURI() {
        return mUri;
    }

    public String getSignalization() {
        return mSignalization;
    }

    public String getLicenseServerUrl() {
        return mServerUrl;
    }

    /**
     * Parse the server url from the ContentProtection element.
     *
     * @return the license server url, or an empty string if none is found.
     */
    private String getServerUrlFromContentProtection(String xContentProtection) {
        String serverUrl = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xContentProtection));

            int eventType = xpp.getEventType();
            // Scans events until the first start tag named "ms:laurl", compared ignoring case, and
            // stops there, so any later matching elements are skipped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = "";
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    tagName = xpp.getName();
                    if (tagName.equalsIgnoreCase(SERVER_URL_TAG)) {
                        // XmlPullParser returns null for a missing attribute, so a matching tag
                        // without licenseUrl yields null rather than the empty default.
                        serverUrl = xpp.getAttributeValue(null, SERVER_URL_ATTRIBUTE);
                        break;
                    }
                }

                eventType = xpp.next();
            }
        } catch (Exception ex) {
            // Any failure, such as malformed XML, is only logged; serverUrl keeps whatever it
            // held, normally "".
            NMPLog.w(TAG, "Exception information: " + ex.toString());
        }

        NMPLog.i(TAG, "The license server url is: " + serverUrl);

        return serverUrl;
    }
}
