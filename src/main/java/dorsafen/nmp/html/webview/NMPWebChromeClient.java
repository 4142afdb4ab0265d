/*
 * A web chrome client that stores the context it is given and keeps every default callback
 * unchanged.
 */
package dorsafen.nmp.html.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * NMPWebChromeClient class, extends from WebChromeClient
 *  
 */
public class NMPWebChromeClient extends WebChromeClient {

	private Context mContext = null;

	public NMPWebChromeClient(Context context) {
		mContext = context;
	}
}
