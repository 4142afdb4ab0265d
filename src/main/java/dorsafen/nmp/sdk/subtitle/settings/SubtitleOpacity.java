package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitles Opacity
 *
 */
public enum SubtitleOpacity {

	/**
	 * Only the top (alpha) byte varies between the partial levels: 0xC0 = 192, 0x80 = 128 and 0x40
	 * = 64 out of 255.
	 */
	OPACITY_DEFAULT(0x00000000), 
	OPACITY_OPAQUE(0xFFFFFFFF), 
	OPACITY_SEMI_TRANSPARENT_75(0xC0FFFFFF), 
	OPACITY_SEMI_TRANSPARENT_50(0x80FFFFFF), 
	OPACITY_SEMI_TRANSPARENT_25(0x40FFFFFF), 
	/**
	 * Has the same alpha as OPACITY_DEFAULT but different lower bytes, so fromValue tells the two
	 * apart.
	 */
	OPACITY_TRANSPARENT(0x00FFFFFF);

	private final int mValue;

	private SubtitleOpacity(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * return the defined opacity on subtitles text or background
	 * @param opacity
	 * @return the matching opacity, or null if none matches
	 */
	public static SubtitleOpacity fromValue(int opacity) {
		for (SubtitleOpacity nmpOpacity : SubtitleOpacity.values()) {
			if (nmpOpacity.getValue() == opacity) {
				return nmpOpacity;
			}
		}
		return null;
	}
}
