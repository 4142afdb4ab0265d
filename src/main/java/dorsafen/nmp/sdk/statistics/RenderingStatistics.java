package dorsafen.nmp.sdk.statistics;

/**
 * Every getter returns 0 when no inner listener is set, which cannot be told apart from a real 0.
 */
public class RenderingStatistics {

	private static IRenderingInnerListener mInnerListener;


	/**
	*
	* @return int nominal frames per second, or 0 if no inner listener is set
	*/
	public static int getFramesPerSecondNominal() {
		
		if (mInnerListener == null) return 0;
		
		return mInnerListener.getFramesPerSecondNominal();
		
	}

	/**
	 * 
	 * @return int frames per second on the actual content, or 0 if no inner listener is set
	 */
	public static int getFramesPerSecond() {

		if (mInnerListener == null) return 0;
		
		return mInnerListener.getFramesPerSecond();
		
	}

	/**
	 * 
	 * @return int count of dropped frames, or 0 if no inner listener is set
	 */
	public static int getFrameDrops() {
		
		if (mInnerListener == null) return 0;
		
		return mInnerListener.getFrameDrops();
			
	}

	/**
	 * 
	 * @return int frames lost per second, or 0 if no inner listener is set
	 */
	public static int getFrameDropsPerSecond() {
	
		if (mInnerListener == null) return 0;
		
		return mInnerListener.getFrameDropsPerSecond();
	}

	
	/** 
	 * Internal use : enable NMP RenderingStatistics to retrieve data
	 * 
	* @param listener
	*/
	public static void setRenderingInnerListener(IRenderingInnerListener listener) {
		mInnerListener = listener;
	}

}
