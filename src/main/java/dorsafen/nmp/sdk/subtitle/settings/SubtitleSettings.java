package dorsafen.nmp.sdk.subtitle.settings;

/**
 * The single object to modify the subtitle settings.   
 * 
 */
public class SubtitleSettings {

	/**
	 * Created on the first getInstance call and then shared, so every caller edits the same
	 * settings objects.
	 */
	private static SubtitleSettings sNMPSubtitleSettings = null;
	private SubtitleText mText;
	private SubtitleEdge mEdge;
	private SubtitleBackground mBackground;
	private SubtitleWindow mWindow;
	
	public static SubtitleSettings getInstance() {
		
		if (sNMPSubtitleSettings == null) {
		   // Each part starts with its own class defaults: text opaque, edge transparent, and
		   // background and window at OPACITY_DEFAULT.
		   sNMPSubtitleSettings = new SubtitleSettings(new SubtitleText(),
				   									   new SubtitleEdge(),
				   									   new SubtitleBackground(),
				   									   new SubtitleWindow());
		}	
		return sNMPSubtitleSettings;
	}

	/**
	 * Package-private, so code outside this package can only get the shared instance.
	 */
	SubtitleSettings(SubtitleText text, SubtitleEdge edge, SubtitleBackground background, SubtitleWindow window) {
		mText = text;
		mEdge = edge;
		mBackground = background;
		mWindow = window;
	}
	
	/**
	 *  get the SubtitleText object
	 * @return
	 */
	public SubtitleText getText() {
		return mText;
	}

	/**
	 * get the SubtitleBackground object
	 * @return
	 */
	public SubtitleBackground getBackground() {
		return mBackground;
	}

	/**
	 * get the SubtitleWindow object
	 * @return
	 */
	public SubtitleWindow getWindow() {
		return mWindow;
	}

	/**
	 * get the SubtitleEdge object
	 * @return
	 */
	public SubtitleEdge getEdge() {
		return mEdge;
	}

}
