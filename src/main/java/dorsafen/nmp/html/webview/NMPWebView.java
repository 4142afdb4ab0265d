package dorsafen.nmp.html.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import dorsafen.nmp.html.utils.IJSBridge;

/**
 * NMPWebView class, extends from WebView
 *  
 */
public class NMPWebView extends WebView {

	static final String TAG = "NMPWebView";
	static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	private Context mContext;
	private final int MAX_APP_CACHE = 8 * 1024 * 1024;
	protected NMPWebChromeClient mWebChromeClient = null;
	protected NMPWebViewClient mWebViewClient = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 *
	 */
	public NMPWebView(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context, attrs AttributeSet
	 *
	 */
	public NMPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context, attrs AttributeSet
	 * @param defaultStyle
	 *            default style
	 *
	 */
	public NMPWebView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	/**
	 * Set WebChromeClient and WebViewClient, and enable settings
	 *
	 */
	public void init(IJSBridge jsBridge) {
		mContext = this.getContext();

		// When initialize the webview, the javascript use should be set too,
		// otherwise the JavaScript code in the page will not be executed.
		WebSettings settings = this.getSettings();
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Set 100 percent text size
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			settings.setTextZoom(100);
		}
		/* device local storage setting */
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(mContext.getFilesDir().getPath() + "/databases/");
		/* application cache setting */
		settings.setAppCacheMaxSize(MAX_APP_CACHE);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(mContext.getFilesDir().getAbsolutePath() + "/nmpcache/");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); // load online by default

		enableDebug();

		// Override WebViewClient
		mWebViewClient = new NMPWebViewClient(mContext, jsBridge);
		setWebViewClient(mWebViewClient);

		// Override WebChromeClient
		mWebChromeClient = new NMPWebChromeClient(mContext);
		setWebChromeClient(mWebChromeClient);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void enableDebug() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			boolean isDebuggable = (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			if (isDebuggable) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
	}

	/**
	 * Set WebView layout params
	 * 
	 * @param isPortrait
	 *            Portrait or landscape
	 *
	 */
	public void setOrentation(boolean isPortrait) {
		final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);

		if (isPortrait) {
			/* Only for Portrait orientation, play-back can be down sized */
			setLayoutParams(
					new FrameLayout.LayoutParams(size.x, size.x * size.x / size.y, Gravity.CENTER_VERTICAL));
		} else {
			setLayoutParams(COVER_SCREEN_PARAMS);
		}
	}

	public boolean isPageLoadingFinished() {
		return mWebViewClient.getIsPageLoaded();
	}

	@Override
	public boolean canGoBack() {
		String currentPageUrl = getUrl();
		if (currentPageUrl == null) {
			return false;
		}

		if (!(currentPageUrl.equals(mWebViewClient.getRootPageUrl()))) {
			return super.canGoBack();
		} else {
			return false;
		}
	}
}
