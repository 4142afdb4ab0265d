/*
 * Remembers the first URL that finishes loading as the root page, and after each page load injects
 * ten JavaScript agent scripts from raw resources through the bridge, then calls
 * onJSBridgeAvailable() in the page. onPageStarted arms a flag and onPageFinished clears it after
 * injecting, so a second finish callback without a new start injects nothing. mailto links do not
 * load; they open an email chooser instead.
 */
package dorsafen.nmp.html.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import dorsafen.nmp.html.R;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;

/**
 * NMPWebViewClient class, extends from WebViewClient
 *  
 */
public class NMPWebViewClient extends WebViewClient {

	private static final String TAG = "NMPWebViewClient";

	/**
	 * Set only by the first onPageFinished and never replaced, so later navigations keep the first
	 * page as root; getIsPageLoaded and the web view's back check read it.
	 */
	private String mRootPageUrl = null;
	private Context mContext = null;
	private IJSBridge mJSBridge = null;

	protected String intentChooserTitle = null;
	protected BufferedReader mBufferedReader = null;
	/**
	 * True between a page start and the next finish; gates the one-time injection for that load.
	 */
	protected boolean mNeedLoadJsAdapter = false;

	NMPWebViewClient(Context context, IJSBridge jsBridge) {
		mContext = context;
		mJSBridge = jsBridge;
	}

	public String getRootPageUrl() {
		return mRootPageUrl;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mNeedLoadJsAdapter = true;
	}

	public void onPageFinished(WebView view, String url) {
		if (mRootPageUrl == null) {
			mRootPageUrl = url;
		}
		super.onPageFinished(view, url);

		// Agents are queued on the bridge before the onJSBridgeAvailable() call, so that call runs
		// after the agent code.
		if (mNeedLoadJsAdapter) {
			loadJSAdapters();
			mJSBridge.loadJSOnUiThread("onJSBridgeAvailable()");
			mNeedLoadJsAdapter = false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		if (MailTo.isMailTo(url)) {
			MailTo mt = MailTo.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
			intent.putExtra(android.content.Intent.EXTRA_CC, mt.getCc());
			intent.putExtra(android.content.Intent.EXTRA_TEXT, mt.getBody());

			// The chooser title is read from resources on first use and cached in the field.
			if (intentChooserTitle == null) {
				intentChooserTitle = mContext.getString(R.string.send_email);
			}

			mContext.startActivity(Intent.createChooser(intent, intentChooserTitle));
			view.reload();
			// Returning true stops the WebView from loading the mailto URL itself; any other URL
			// returns false and loads normally.
			result = true;
		}
		return result;
	}

	public boolean getIsPageLoaded() {
		// An empty root URL counts as not loaded, as does null.
		return (mRootPageUrl != null && mRootPageUrl.isEmpty() == false);
	}

	/*
	 * Helper method to load all Adapter implementation in js format.
	 */
	private void loadJSAdapters() {
		// Each stream is closed by getStringFromInputStream after it is read, so nothing here
		// closes them.
		InputStream drmAgentStream = mContext.getResources().openRawResource(R.raw.drmagent);
		loadJSFromFile(drmAgentStream);

		InputStream videoAgentStream = mContext.getResources().openRawResource(R.raw.videoagent);
		loadJSFromFile(videoAgentStream);

		InputStream playbackAgentStream = mContext.getResources().openRawResource(R.raw.playbackagent);
		loadJSFromFile(playbackAgentStream);

		InputStream renderingAgentStream = mContext.getResources().openRawResource(R.raw.renderingagent);
		loadJSFromFile(renderingAgentStream);

		InputStream userAgentStream = mContext.getResources().openRawResource(R.raw.useragent);
		loadJSFromFile(userAgentStream);

		InputStream networkAgentStream = mContext.getResources().openRawResource(R.raw.networkagent);
		loadJSFromFile(networkAgentStream);

		InputStream secureStorageAgent = mContext.getResources().openRawResource(R.raw.securestorageagent);
		loadJSFromFile(secureStorageAgent);

		InputStream downloadAgent = mContext.getResources().openRawResource(R.raw.downloadagent);
		loadJSFromFile(downloadAgent);

		InputStream qosAgent = mContext.getResources().openRawResource(R.raw.qosagent);
		loadJSFromFile(qosAgent);

		InputStream outputcontrolAgent = mContext.getResources().openRawResource(R.raw.outputcontrolagent);
		loadJSFromFile(outputcontrolAgent);
	}

	/*
	 * Helper method to load js file.
	 */
	protected void loadJSFromFile(InputStream is) {
		try {
			String jsCode = getStringFromInputStream(is);
			mJSBridge.loadJSOnUiThread(jsCode);
		} catch (Exception e) {
			// Each script is read and sent separately, so a failure in one is logged and the
			// remaining agents are still attempted.
			NMPLog.e(TAG, "load js from file exception, message: " + e.getMessage());
		}
	}

	/*
	 * Helper method to read whole InputStream it in String.
	 */
	private String getStringFromInputStream(InputStream is) throws Exception {
		// The shared reader is built from the stream passed in only when the field is empty.
		if (mBufferedReader == null) {
			mBufferedReader = new BufferedReader(new InputStreamReader(is));
		}

		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = mBufferedReader.readLine()) != null) {
			// For a file with lines "a" and "b" the result is "a%0Ab%0A", one line in the
			// JavaScript.
			sb.append(line).append("%0A"); // javascript: URLs drop raw newlines; %0A is decoded to one
		}
		mBufferedReader.close();
		// Clearing the field makes the next call wrap its own stream instead of reusing the closed
		// reader.
		mBufferedReader = null;
		is.close();

		return sb.toString();
	}
}
