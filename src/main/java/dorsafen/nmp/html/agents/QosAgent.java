package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.calibration.DeviceCalibration;

/**
 * This class is the interface between JS methods and the underlying playback libraries.
 */
public class QosAgent {
    private static final String TAG = "QosAgent";

    private VideoViewCompanion mVideoViewCompanion               = null;

	/**
	 * null means no limit is set, and the matching getter then returns null instead of a number
	 * string.
	 */
	private Integer             mBitrateLow                       = null;
	private Integer             mBitrateHigh                      = null;

    private IJSBridge mJsBridge;
    
    /**
	 * Constructor.
	 *
	 * @param xCompanion  Companion object to the video view.
	 */
	public QosAgent(VideoViewCompanion xCompanion, IJSBridge jsBridge) {
		mVideoViewCompanion = xCompanion;
		mJsBridge = jsBridge;
	}

	/**
	 * Get the state of the DeviceCalibration.
	 * 
	 * @return  True if enabled, false otherwise.
	 *
	 */
	@JavascriptInterface
	public boolean getQoSDeviceCalibration() {

		return DeviceCalibration.isEnabled();
	}

	/**
	 * Disable or enable the DeviceCalibration.
	 * 
	 * @param xBool  True if enabled, false otherwise.
	 *
	 */
	@JavascriptInterface
	public void setQoSDeviceCalibration(boolean xBool) {

		if (xBool) {
			DeviceCalibration.enable();
		}
		else {
			DeviceCalibration.disable();
		}
	}

	/**
	 * Set the QoS Device Calibration config.
	 * 
	 * @param xJson   Config string.
	 *
     * @return True if the config was loaded successfully.
     * 
	 */
	@JavascriptInterface
	public boolean setQoSDeviceCalibrationConfig(String xJson) {

		return DeviceCalibration.setConfiguration(xJson);
	}
	
	/**
	 * Get the current lower limit of the range of QoS bitrates available for the device
	 * 
	 * @return Lower bitrate limit as a string in bps. Returns NULL if not set.                      
	 */
    @JavascriptInterface
    public String getQoSBitrateRangeLow() {
    	return mBitrateLow == null ? null : Integer.toString(mBitrateLow.intValue());
    }
    
	/**
	 * Get the current upper limit of the range of QoS bitrates available for the device
	 * 
	 * @return Upper bitrate limit as a string in bps. Returns NULL if not set.                      
     *
	 */
    @JavascriptInterface
    public String getQoSBitrateRangeHigh() {
    	return mBitrateHigh == null ? null : Integer.toString(mBitrateHigh.intValue());
    }
    
	/**
	 * Get the current lower limit of the range of QoS bitrates available for the device, 
	 * 		when Device Calibration is set
	 * 
	 * @return Always NULL.                      
	 */
    @JavascriptInterface
    public String getCalibratedQoSBitrateRangeLow() {
    	
    	// No lower limit is supported.
    	
    	return null;
    }
    
	/**
	 * Get the current upper limit of the range of QoS bitrates available for the device, 
	 * 		when Device Calibration is set
	 * 
	 * @return Maximum calibrated bitrate as a string.                      
     *
	 */
    @JavascriptInterface
    public String getCalibratedQoSBitrateRangeHigh() {
    	// Unlike getQoSBitrateRangeHigh, this always returns a number string.
    	return Integer.toString(DeviceCalibration.getMaximumBitrate());
    }
    
	/**
	 * Set the current lower limit of range of QoS bitrates available for the device
	 * @param xLow Lower bitrate limit. Null or an empty string disables the limit.                        
	 *
	 */
    @JavascriptInterface
    public void setQoSBitrateRangeLow(String xLow) {

    	if ((xLow == null) || xLow.isEmpty()) {
    		mBitrateLow = null;
    	}
    	else {
    		// The lower limit is only stored and reported back; it is not passed to the companion.
    		// A non-numeric string throws NumberFormatException and keeps the previous value.
    		mBitrateLow = Integer.valueOf(xLow);
    	}
    	NMPLog.d(TAG, "setQoSBitrateRangeLow >> " + mBitrateLow );
    }
    
	/**
	 * Set the current upper limit of range of QoS bitrates available for the device
	 * @param xHigh Upper limit. Null or an empty string disables the limit.                        
	 *
	 */
    @JavascriptInterface
    public void setQoSBitrateRangeHigh(String xHigh) {
    	
    	if ((xHigh == null) || xHigh.isEmpty()) {
    		mBitrateHigh = null;
    		// Clearing the upper limit passes 0 to the companion.
    		mVideoViewCompanion.setMaxBandwidth(0);
    	}
    	else {
    		// For "3000000" both the stored limit and the companion's maximum bandwidth become
    		// 3000000. A non-numeric string throws NumberFormatException before either of them
    		// changes.
    		mBitrateHigh = Integer.valueOf(xHigh);
    		mVideoViewCompanion.setMaxBandwidth(mBitrateHigh);
    	}
    	NMPLog.d(TAG, "setQoSBitrateRangeHigh >> " + mBitrateHigh );
    }
    
    /**
     * Get the Dynamic Track Down threshold.
     * 
     * @return String containing the ratio of dropped / displayed frames that may be tolerated.
     */
    @JavascriptInterface
    public String getFrameDropTolerance() {
    	// Returns the stored threshold even while track down is disabled.
    	return Float.toString(mVideoViewCompanion.getTrackDownThreshold());
    }
    
    /**
     * Set the Dynamic Track Down threshold.
     * 
     * @param xValue A string containing the ratio of dropped / displayed frames that may be tolerated.
     *                          Null or empty string disables track down.
     */
    @JavascriptInterface
    public void setFrameDropTolerance(String xValue) {
    	
    	NMPLog.d(TAG, "setFrameDropTolerance >> " + xValue );
    	
    	Float left = null;
    	if ((xValue == null) || xValue.isEmpty()) {
    		// Disabling leaves the previous threshold in place.
    		mVideoViewCompanion.setTrackDown(false);
    		NMPLog.d(TAG, "setTrackDown disabled");
    	}
    	else {
    		// The value is parsed before anything changes, so a non-numeric string throws
    		// NumberFormatException and leaves track down untouched. For "0.1", track down is
    		// enabled and 0.1 dropped frames are tolerated per displayed frame.
    		left = Float.valueOf(xValue);
    		mVideoViewCompanion.setTrackDown(true);
    		NMPLog.d(TAG, "setTrackDown enabled");
    		
        	NMPLog.d(TAG, "setFrameDropTolerance >> " + left );
    		mVideoViewCompanion.setTrackDownThreshold(left);
    	}
    }
}
