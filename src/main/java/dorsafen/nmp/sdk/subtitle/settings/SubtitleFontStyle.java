/*
 * Enumerates subtitle font styles, each pairing a lookup name with a separate value string;
 * fromName matches only the name, never the value.
 */
package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitles Font Styles
 *
 */
public enum SubtitleFontStyle {
	
	STYLE_DEFAULT("default", ""),
	STYLE_MONOSPACE("monospace", "monospace"),
	STYLE_MONOSPACE_SERIF("monospaceSerif", "serif-monospace"),
	STYLE_PROPORTIONAL_SERIF("proportionalSerif", "serif"),
	STYLE_MONOSPACE_SANS_SERIF("monospaceSansSerif", "sans-serif-monospace"),
	STYLE_PROPORTIONAL_SANS_SERIF("proportionalSansSerif", "sans-serif"),
	STYLE_CASUAL("casual", "casual"),
	STYLE_CURSIVE("cursive", "cursive"),
	STYLE_SMALL_CAPITALS("smallCaps", "sans-serif-smallcaps");
	
	private final String mName;
	/**
	 * Distinct from mName; for STYLE_MONOSPACE_SERIF the name is "monospaceSerif" but the value is
	 * "serif-monospace".
	 */
	private final String mValue;
	
	private SubtitleFontStyle(String name, String value){
		mName = name;
		mValue = value;
	}

	public String getName(){
		return mName;
	}
	
	public String getValue() {
		return this.mValue;
	}

	/**
	 * return the font style
	 * @param fontStyle
	 * @return the matching font style, or null if none matches
	 */
	public static SubtitleFontStyle fromName(String fontStyle) {
		// Exact, case-sensitive comparison in declaration order: "smallCaps" yields
		// STYLE_SMALL_CAPITALS, while "smallcaps", a value string such as "serif", or null yields
		// null.
		for (SubtitleFontStyle subtitleFontStyle : SubtitleFontStyle.values()) {
			if (subtitleFontStyle.getName().equals(fontStyle)) {
				return subtitleFontStyle;
			}
		}
		return null;
	}

}
