package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitle Edge Attributes
 *
 */
public enum SubtitleEdgeAttribute {
	/**
	 * EDGE_DEFAULT (-1) is separate from EDGE_NONE (0), so "not set" and "no edge" are two
	 * different values.
	 */
	EDGE_DEFAULT(-1),
	EDGE_NONE(0),
	EDGE_UNIFORM(1),
	EDGE_DROP_SHADOW(2),
	EDGE_RAISED(3),
	EDGE_DEPRESSED(4);
	
	private final int mValue;
	private SubtitleEdgeAttribute(int value) {
        mValue = value;
	}

	public int getValue() {
		return mValue;
	}
	
	/**
	 * Get defined subtitles edge attribute
	 * @param value
	 * @return the matching attribute, or null if none matches
	 */
	public static SubtitleEdgeAttribute fromValue(int value) {
		// Returns null for any int that is not listed, for example 5.
		for (SubtitleEdgeAttribute edgeAttribute : SubtitleEdgeAttribute.values()) {
			if (edgeAttribute.getValue() == value) {
				return edgeAttribute;
			}
		}
		return null;
	}
}
