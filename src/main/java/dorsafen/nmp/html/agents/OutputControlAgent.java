/*
 * Connects the output control module to the page. A listener registered on the video view
 * companion records the latest device type and access state and fires named events into JavaScript
 * through the bridge. The getters exposed to JavaScript return those recorded values. Only the
 * listener callbacks write these fields, so the getters return 0 until the first callback arrives.
 */
package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.oc.OutputControlListener;

/**
 * this class is to provide data access from JS to Output Control module. It also allows 
 * Output Control module to notify JS.
 */
public class OutputControlAgent {

	public static final String TAG 							     = "OuputControlAgent";
	public static final String OUTPUT_DEVICE_CHANGED_EVENT 		 = "outputDeviceChanged";
	public static final String ACCESS_STATE_CHANGED_EVENT		 = "accessStateChanged";
	public static final String BITRATE_LIMIT_CHOSEN_EVENT		 = "bitrateLimitChosen";
	public static final String RESOLUTION_LIMIT_CHOSEN_EVENT	 = "resolutionLimitChosen";

	private VideoViewCompanion mVideoViewCompanion				 = null;
    private IJSBridge mJsBridge;

    private int mAccessState									 = 0;
    private int mOutputDeviceType   							 = 0;
    
	public OutputControlAgent(VideoViewCompanion xCompanion, IJSBridge jsBridge) {
		mVideoViewCompanion = xCompanion;
		mJsBridge = jsBridge;
		// mOutputControlListener is declared further down, but field initializers run before the
		// constructor body, so the listener passed here is already built.
		mVideoViewCompanion.setOutputControlListener(mOutputControlListener);
	}
	
	/**
	 * notify event to javascript
	 * 
	 * @param xEventName   the string of the event
	 * @param xPayload     the string of the payload
	 */
    public void notifyEvent(String xEventName, String xPayload) {
		// Builds a call such as window.outputControlAgent._fireEvent('accessStateChanged', '2');
		// the event name and payload are placed between single quotes exactly as given.
		mJsBridge.loadJSOnUiThread("window.outputControlAgent._fireEvent(\'" + xEventName + "\', \'" + xPayload + "\')");
    }
    
	@JavascriptInterface
    public int getAccessState() {		
    	return mAccessState;
	}
    
	@JavascriptInterface
    public int getOutputDeviceType() {		
		return mOutputDeviceType;
	}
	
    private OutputControlListener mOutputControlListener = new OutputControlListener() {
		@Override
		public void onDeviceConnected(int xDeviceType) {
	        NMPLog.d(TAG, "device changed, type: " + xDeviceType);
	        mOutputDeviceType = xDeviceType;
	        
	        notifyEvent(OUTPUT_DEVICE_CHANGED_EVENT, String.valueOf(xDeviceType));
		}

		@Override
		public void onDeviceDisconnected(int xDeviceType) {
	        NMPLog.d(TAG, "device changed, type: " + xDeviceType);
	        // Connect and disconnect both store the reported type, so the value reported last is
	        // the one getOutputDeviceType returns.
	        mOutputDeviceType = xDeviceType;
	        
	        notifyEvent(OUTPUT_DEVICE_CHANGED_EVENT, String.valueOf(xDeviceType));
		}

		@Override
		public void onAccessStateChanged(int accessState) {
	        NMPLog.d(TAG, "state changed to " + accessState);
	        mAccessState = accessState;
	        
	        notifyEvent(ACCESS_STATE_CHANGED_EVENT, String.valueOf(accessState));
		}

		@Override
		public void onBitrateLimitCapped(int xReportedBitrate) {
	        NMPLog.d(TAG, "bitrate limited to " + xReportedBitrate);
	        
	        notifyEvent(BITRATE_LIMIT_CHOSEN_EVENT, String.valueOf(xReportedBitrate));
		}

		@Override
		public void onResolutionLimitCapped(int xWidth, int xHeight) {
	        NMPLog.d(TAG, "resolution limited to " + xWidth + " * " + xHeight );
	        
	        // The payload carries its own quote-comma-quote, so width 1280 and height 720 produce
	        // _fireEvent('resolutionLimitChosen', '1280','720'), which passes width and height to
	        // JavaScript as two separate string arguments.
	        notifyEvent(RESOLUTION_LIMIT_CHOSEN_EVENT, String.valueOf(xWidth) + "\',\'" + String.valueOf(xHeight));
		}
	};
}
