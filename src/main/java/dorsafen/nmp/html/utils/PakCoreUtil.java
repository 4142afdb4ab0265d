package dorsafen.nmp.html.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import dorsafen.cpak.api.EPakReleaseAction;
import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreAndroidPlatformParameters;
import dorsafen.cpak.api.PakCoreDebugSettings;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreExtension;
import dorsafen.nmp.html.R;
import dorsafen.nmp.sdk.NMPLog;

/**
 * This is the PakCore helper class, implements interfaces for PakCore lifecycle management, DrmAgent fetching
 *
 */
public class PakCoreUtil {

	static final String TAG = "PakCoreUtil";
	static PakCoreUtil sPakCoreUtil = null;
	// PakCore
	protected PakCore mPakCore = null;

	public static PakCoreUtil getPakCoreUtil() {
		if (sPakCoreUtil == null) {
			sPakCoreUtil = new PakCoreUtil();
		}
		return sPakCoreUtil;
	}

	private PakCoreUtil() {

	}

	/**
	 * Test and setup PakCore
	 * 
	 * @return true if PakCore was started, false otherwise
	 *
	 */
	public boolean preparePak(Context context) {
		NMPLog.d(TAG, "Enter");

		PakCore.createInstance();// Create PakCore instance
		mPakCore = PakCore.getInstance();// Get PakCore instance
		if (mPakCore == null) {
			NMPLog.e(TAG, "Leave with PakCore getInstance failed");
			return false;
		}

		PakCoreAndroidPlatformParameters params = (PakCoreAndroidPlatformParameters) mPakCore.getPlatformParameters();
		if (params == null) {
			NMPLog.e(TAG, "PakCore getPlatformParameters failed");
			return false;
		}
		params.setContext(context);

		InputStream inStream = context.getResources().openRawResource(R.raw.opvault);
		if (inStream == null) {
			NMPLog.e(TAG, "PakCore openRawResource failed");
			return false;
		}

		boolean isSuc;

		try {
			isSuc  = params.setOperatorVaultBuffer(getBytes(inStream));
			isSuc &= params.setUserStoreFilePath(context.getFilesDir().toString());

			inStream.close();
			if (isSuc == false) {
				NMPLog.w(TAG,"Set operator vault fail.");
				return false;
			}
		} catch (IOException e) {
			NMPLog.e(TAG, "PakCore settings failed");
			return false;
		}

		PakCoreDebugSettings debugSettings = mPakCore.getDebugSettings();
		NMPCLogger logger = NMPCLogger.instance(context);
		debugSettings.setLogProvider(logger);
		debugSettings.setLevel(PakCoreDebugSettings.EPakCoreDebugLevel.WARNING);

		if (mPakCore.start() == false) {
			NMPLog.e(TAG, "pakCore.start() failed");
			return false;
		}

		NMPLog.i(TAG, "Pak core started, version: " + mPakCore.getVersion());

		NMPLog.d(TAG, "Leave with true");
		return true;
	}

	/**
	 * Release PakCore object, the DataBase will be erased if eraseDB is true.
	 * 
	 * @param eraseDB
	 *            whether erase DataBase
	 *
	 */
	public void releasePak(boolean eraseDB) {
		NMPLog.d(TAG, "Enter");
		PakCore.releaseInstance(
				eraseDB == true ? EPakReleaseAction.PAK_RELEASE_ERASE_DB : EPakReleaseAction.PAK_RELEASE_DEFAULT);
		mPakCore = null;
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * return DrmAgent object from PakCore, null if PAK invalid
	 *
	 */
	public PakCoreDrmAgent getDrmAgent() {
		if (mPakCore == null) {
			NMPLog.e(TAG, "error: PAK is invalid");
			return null;
		}
		return mPakCore.getDrmAgent();
	}
	
	/**
	 * return packCore extension object, null if PAK invalid
	 */
    public List<? extends PakCoreExtension> getExtensions() {
        if (mPakCore == null) {
            NMPLog.e(TAG, "error: PAK is invalid");
            return null;
        }
        return mPakCore.getExtensions();
    }

	/*
	 * Helper method to read whole InputStream into a byte array.
	 */
	private static byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		byte[] bytesArray = byteBuffer.toByteArray();
		inputStream.close();
		byteBuffer.close();
		return bytesArray;
	}
}
