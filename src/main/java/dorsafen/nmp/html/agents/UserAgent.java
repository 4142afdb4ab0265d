package dorsafen.nmp.html.agents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import dorsafen.nmp.html.HomeActivity;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.DeviceInformation;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDK;

public class UserAgent
{
	public static final String TAG = "UserAgent";

	private static final String INTERFACE_VERSION = "2.10.6";
	private static final String OPERATOR_CODE = "operator_code";
	private static final String BRANCH_NAME = "";

	private IJSBridge mJsBridge = null;
	private Activity mActivity;
	private DeviceInformation mDeviceInformation;

	// Event listener callbacks
	private String mEventListenerCallBack = "";
	private String mBackButtonPressEventListenerCallback = "";

	/**
	 * Possible values for 'Application states'.
	 * Note: the UserAgent.notifyEvent() function should be called with the
	 * corresponding values.
	 */
	public final static int ACTIVE = 0;
	public final static int INACTIVE = 10;
	public final static int BACKGROUND = 20;

	/**
	 * Possible values for operation modes.
	 * Note: the UserAgent.updateBackPressedCounter() function should be called
	 * with the
	 * corresponding values.
	 */
	public final static String INCREMENT = "1";
	public final static String DECREMENT = "-1";

	// Decides which (and if) JS functions will be called after a back button
	// press.
	// Default value: 0, the back button press is not taken into account.
	private int mHasBackPressedListener = 0;

	public UserAgent(Activity activity, IJSBridge jsBridge)
	{
		mActivity = activity;
		mJsBridge = jsBridge;
		mDeviceInformation = new DeviceInformation(mActivity);
	}

	/**
	 * Stop and quit the application.
	 *
	 * Synchronous call
	 *
	 */
	@JavascriptInterface
	public void quit()
	{
		NMPLog.d(TAG, "Enter");
		mActivity.finish();
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * Open a given URL in an external browser.
	 *
	 */
	@JavascriptInterface
	public void openUrl(String url)
	{
		if (url != null)
		{
			Uri uriUrl = Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

			try
			{
				mActivity.startActivity(launchBrowser);
			}
			catch (ActivityNotFoundException e)
			{
				NMPLog.e(TAG, "openUrl exception", e);
			}
		}
	}

	/**
	 * Register a callback for back button press event.
	 *
	 * DEPRECATED
	 *
	 */
	@JavascriptInterface
	@Deprecated
	public void registerBackPressEventListener(String callback)
	{
		if (callback != null && !callback.isEmpty())
		{
			mBackButtonPressEventListenerCallback = callback;
			mHasBackPressedListener = 1;
		}
	}

	/**
	 * Unregister the callback previously set with
	 * registerBackPressEventListener()
	 *
	 * DEPRECATED
	 *
	 */
	@JavascriptInterface
	@Deprecated
	public void unregisterBackPressEventListener()
	{
		mBackButtonPressEventListenerCallback = "";
		mHasBackPressedListener = 0;
	}

	public boolean hasBackPressListener()
	{
		return mHasBackPressedListener > 0;
	}

	public void notifyBackPress()
	{
		if (null != mJsBridge)
		{
			if (!mBackButtonPressEventListenerCallback.isEmpty())
			{

				String url = mBackButtonPressEventListenerCallback + "()";
				mJsBridge.loadJSOnUiThread(url);
			}
			notifyEvent("backPressed", "");
		}
	}

	/**
	 * Control the back button press listener. Depending on the operation
	 * (INCREMENT, DECREMENT), increment/decrement a counter that is checked on
	 * java side
	 * to see the back button press listener is active or not.
	 */
	@JavascriptInterface
	public void updateBackPressedCounter(String op)
	{
		switch (op)
		{
		case UserAgent.INCREMENT:
			mHasBackPressedListener++;
			break;
		case UserAgent.DECREMENT:
			if (mHasBackPressedListener > 0)
			{
				mHasBackPressedListener--;
			}
			break;
		default:
			// Do nothing.
			break;
		}
		return;
	}

	/**
	 * Register a callback for event notifications.
	 *
	 */
	@JavascriptInterface
	public void registerEventListener(String callback)
	{
		if (callback != null && !callback.isEmpty())
		{
			mEventListenerCallBack = callback;
		}
	}

	/**
	 * Unregister the callback previously set with registerEventListener()
	 *
	 */
	@JavascriptInterface
	public void unregisterEventListener(String callback)
	{
		if (null != callback && callback.equals(mEventListenerCallBack))
		{
			mEventListenerCallBack = "";
		}
	}

	/**
	 * Send a notification with JS to the registered callback.
	 *
	 * DEPRECATED
	 *
	 */
	@Deprecated
	public void notifyEvent(int stateIndication)
	{
		String url;

		switch (stateIndication)
		{
		case UserAgent.ACTIVE:
		case UserAgent.INACTIVE:
		case UserAgent.BACKGROUND:
			url = mEventListenerCallBack + ".stateChanged(\"" + stateIndication + "\")";
			if (null != mJsBridge)
			{
				if (!mEventListenerCallBack.isEmpty())
				{
					mJsBridge.loadJSOnUiThread(url);
				}
				notifyEvent("stateChanged", Integer.toString(stateIndication));
			}
			break;

		default:
			// Do nothing.
			break;

		}
	}

	public void notifyEvent(String event, String payload)
	{
		String url = "window.userAgent._fireEvent(" + "'" + event + "', '" + payload + "')";
		mJsBridge.loadJSOnUiThread(url);
	}

	/**
	 *
	 * Returns the platform construct.
	 *
	 * The value indicates on which platform User Agent is installed.
	 *
	 * @return The wished platform name.
	 *
	 *         Value shall be in following:
	 *
	 *         Android
	 *
	 */
	@JavascriptInterface
	public String getPlatform()
	{
		return "Android";
	}

	/**
	 *
	 * Returns the version of the Application.
	 *
	 */
	@JavascriptInterface
	public String getVersion()
	{
		String version = getOperatorCode() + "." + BRANCH_NAME + (BRANCH_NAME.isEmpty() ? "" : "-")
				+ getAppVersionName();
		return version;
	}

	/**
	 *
	 * Returns the NMP version implemented in this version of UserAgent.
	 *
	 */
	@JavascriptInterface
	public String getInterfaceVersion()
	{
		return INTERFACE_VERSION;
	}

	/**
	 *
	 * Returns the device information as a JSON string.
	 *
	 */
	@JavascriptInterface
	public String getDeviceInformation()
	{
		return mDeviceInformation.toJSONString();
	}

	/**
	 *
	 * Returns the SDK version used in the NMP implementation.
	 *
	 */
	@JavascriptInterface
	public String getSdkVersion()
	{
		return NMPSDK.getSdkVersion();
	}

	/**
	 *
	 * Returns the HTML Runner version.
	 *
	 */
	@JavascriptInterface
	public String getHtmlVersion()
	{
		return HomeActivity.getHTMLVersion();
	}

	/**
	 *
	 * Returns an Object containing all attributes.
	 *
	 */
	@JavascriptInterface
	public void getGlobalAttributes(String callback)
	{
		if (null != callback)
		{
			callback = callback.trim();
			if (0 != callback.length())
			{
				String response = "{";
				response += "\"platform\": \"" + getPlatform() + "\",";
				response += "\"version\": \"" + getVersion() + "\",";
				response += "\"interfaceVersion\": \"" + getInterfaceVersion() + "\",";
				response += "\"deviceInfo\":{";
				response += "\"systemVersion\": \"" + Build.VERSION.RELEASE + "\",";
				response += "\"model\": \"" + Build.MANUFACTURER + "\",";
				response += "\"type\": \"" + Build.MODEL + "\"";
				response += "},";
				response += "\"deviceInformation\":" + getDeviceInformation();
				response += "}";

				String url = "";
				url = callback + ".attributes" + "(" + response + ")";
				mJsBridge.loadJSOnUiThread(url);
			}
		}
	}

	/** Retrieves the operator code. */
	private String getOperatorCode()
	{
		NMPLog.d(TAG, "Enter");
		String operatorCode = "";
		try
		{
			final PackageManager pm = mActivity.getPackageManager();
			final ApplicationInfo ai = pm.getApplicationInfo(mActivity.getPackageName(),
					PackageManager.GET_META_DATA);

			operatorCode = ai.metaData.getString(OPERATOR_CODE);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			NMPLog.e(TAG, "getOperatorCode exception", e);
		}
		NMPLog.d(TAG, "Leave");
		return operatorCode;
	}

	/** Retrieves the application version name. */
	private String getAppVersionName()
	{
		NMPLog.d(TAG, "Enter");
		String appVersionName = "";
		try
		{
			final PackageManager pm = mActivity.getPackageManager();
			final PackageInfo info = pm.getPackageInfo(mActivity.getPackageName(), 0);

			appVersionName = info.versionName;
		}
		catch (Exception e)
		{
			NMPLog.e(TAG, "getAppVersionName exception", e);
		}
		NMPLog.d(TAG, "Leave with " + appVersionName);
		return appVersionName;

	}
}
