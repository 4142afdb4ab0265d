package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitle Background
 *
 */
public class SubtitleBackground {

	/**
	 * Color and opacity are stored separately; setColor does not change mOpacity.
	 */
	private int mColor = SubtitleColor.DEFAULT.getValue();
	private SubtitleOpacity mOpacity = SubtitleOpacity.OPACITY_DEFAULT;

	
	/**
	 * set the color value
	 * @param color
	 */
	public void setColor(int color) {
		this.mColor = color;
	} 
	 
	/**
	 * get the color value
	 * @return
	 */
	public int getColor() {
		return this.mColor;
	}

	/**
	 * set the opacity
	 * @param opacity
	 */
	public void setOpacity(SubtitleOpacity opacity) {
		// Any value is accepted, including null.
		this.mOpacity = opacity;
	}

	/**
	 * get the opacity
	 * @return
	 */
	public SubtitleOpacity getOpacity() {
		return this.mOpacity;
	}
	
}
