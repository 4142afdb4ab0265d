package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import java.util.List;

import dorsafen.cpak.api.PakCoreExtension;
import dorsafen.cpak.api.securestorage.PakCoreSecureStorageAgent;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.html.utils.PakCoreUtil;
import dorsafen.nmp.sdk.NMPLog;

/**
 * Implement access to PAK Secure Storage.
 *
 */
public class SecureStorageAgent
{
	private final static String TAG = "SecureStorageAgent";

	private PakCoreSecureStorageAgent mPakSSA = null;

	protected PakCoreUtil mPakCoreUtil = null;

	private IJSBridge mBridge;

	/**
	 * Constructor
	 */
	public SecureStorageAgent(IJSBridge bridge)
	{
		mBridge = bridge;
		mPakCoreUtil = PakCoreUtil.getPakCoreUtil();
	}

	/**
	 * Retrieves the value assigned to a key
	 * 
	 * @param key
	 * @param jsCallback
	 *            JavaScript object whose item() function receives the value
	 */
	@JavascriptInterface
	public void getItem(String key, String jsCallback)
	{
		key = validKey(key);
		jsCallback = trim(jsCallback);

		if (null == key || null == jsCallback)
		{
			NMPLog.e(TAG, "error: getItem Not enough param");
			return;
		}

		PakCoreSecureStorageAgent pakSSA = getPakSSA();
		if (null == pakSSA)
		{
			return;
		}

		String value = pakSSA.getItem(key);
		value = trim(value);
		if (null == value)
		{
			value = "";
		}

		String urljs = jsCallback + ".item(" + "\"" + NetworkAgent.escapeJs(key) + "\"," + "\"" + NetworkAgent.escapeJs(value) + "\")" + "";

		mBridge.loadJSOnUiThread(urljs);
	}

	/**
	 * Stores the value under the given key/pair
	 * 
	 * @param key
	 * @param value
	 */
	@JavascriptInterface
	public void setItem(String key, String value)
	{
		key = validKey(key);
		value = trim(value);

		if (null == key || null == value)
		{
			NMPLog.e(TAG, "error: setItem Not enough param");
			return;
		}

		PakCoreSecureStorageAgent pakSSA = getPakSSA();
		if (null != pakSSA)
		{
			pakSSA.setItem(key, value);
		}
	}

	/**
	 * Removes the value under the given key
	 * 
	 * @param key
	 */
	@JavascriptInterface
	public void removeItem(String key)
	{
		key = validKey(key);

		if (null == key)
		{
			return;
		}

		PakCoreSecureStorageAgent pakSSA = getPakSSA();
		if (null != pakSSA)
		{
			pakSSA.removeItem(key);
		}
	}

	/** Clears all the (key / value) pairs */
	@JavascriptInterface
	public void clear()
	{
		PakCoreSecureStorageAgent pakSSA = getPakSSA();
		if (null != pakSSA)
		{
			pakSSA.clear();
		}
	}

	/**
	 * Retrieves the PAK Secure Storage Agent part of the extensions set from the PAK Core
	 * 
	 * @return PakCoreSecureStorageAgent The Secure Storage Agent. null otherwise
	 */
	protected PakCoreSecureStorageAgent getPakSSA()
	{
		if (null == mPakSSA)
		{
			List<? extends PakCoreExtension> extensions = mPakCoreUtil.getExtensions();
			PakCoreExtension pakCoreExtension;

			for (int i = 0; i < extensions.size(); i++)
			{
				pakCoreExtension = extensions.get(i);
				if (pakCoreExtension instanceof PakCoreSecureStorageAgent)
				{
					mPakSSA = (PakCoreSecureStorageAgent) pakCoreExtension;
					return mPakSSA;
				}
			}
			return null;
		}
		else
		{
			return mPakSSA;
		}
	}

	/**
	 * Indicates whether or not a key is valid
	 * 
	 * @return Returns the key if valid. null otherwise.
	 */
	private String validKey(String key)
	{
		String ret = null;

		if (null == key || 0 == key.length())
		{
			return ret;
		}
		key = trim(key);
		if (null == key)
		{
			return ret;
		}
		if (key.length() > 100)
		{
			return ret;
		}
		ret = trim(key);

		return ret;
	}

	/**
	 * Trim a String
	 * 
	 * @return Returns the trimmed String. null otherwise.
	 */
	private String trim(String s)
	{
		String ret = s;

		if (null == ret || 0 == ret.trim().length())
		{
			ret = null;
		}
		else
		{
			ret = ret.trim();
		}

		return ret;
	}
}
