package dorsafen.nmp.html.agents;

import android.webkit.JavascriptInterface;

import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;

/**
 * This class provides the Javascript interface for access to information
 * relating to playback.
 **/
public class RenderingAgent {
    private static final String TAG = "RenderingAgent";
    private VideoViewCompanion mVideoViewCompanion               = null;
    private IJSBridge mJsBridge;

	/**
	 * Constructor.
	 *
     * @param xCompanion  The companion object for the video view.
	 */
	public RenderingAgent(VideoViewCompanion xCompanion, IJSBridge jsBridge) {
        mVideoViewCompanion = xCompanion;
        mJsBridge = jsBridge;
	}
	
	/**
	 * Get the current frames per second.
	 *
     * @return The number of frames rendered per second.
	 */
	@JavascriptInterface
	public int getFramesPerSecond() {
		// Each getter reads RenderingStatistics at call time; nothing is cached here.
		return RenderingStatistics.getFramesPerSecond();
	}
	
	/**
	 * Get the nominal frames per second.
	 *
     * @return The number of frames per second nominally expected to be rendered.
	 */
	@JavascriptInterface
	public int getFramesPerSecondNominal() {
		// Comparing this with getFramesPerSecond shows how far rendering falls short of the
		// nominal rate.
		return RenderingStatistics.getFramesPerSecondNominal();
	}
	
	/**
	 * Get the count of dropped frames.
	 *
     * @return The number of dropped frames by the playback engine since the player was started.
	 */
	@JavascriptInterface
	public int getFrameDrops() {
		// This is a running total since playback started, while getFrameDropsPerSecond is a rate.
		return RenderingStatistics.getFrameDrops();
	}
	
	/**
	 * Get the current frame drops per second.
	 *
     * @return The number of frames dropped per second.
	 */
	@JavascriptInterface
	public int getFrameDropsPerSecond() {
		return RenderingStatistics.getFrameDropsPerSecond();
	}

}
