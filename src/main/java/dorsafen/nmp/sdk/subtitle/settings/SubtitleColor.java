package dorsafen.nmp.sdk.subtitle.settings;

/**
 * Subtitle colors as ARGB values
 * 
 */
public enum SubtitleColor {
	
	// semi-transparent black
	DORSAFEN_DEFAULT("dorsafenDefault", 0x7f000000),
	/**
	 * DEFAULT is written with six hex digits, so its top (alpha) byte is 0, unlike the
	 * 0xff of the other named colors.
	 */
	DEFAULT("Default", 0xffffff),
	TRANSPARENT("transparent", 0x00000000),
	WHITE("white", 0xffffffff),
	CYAN("cyan", 0xff00ffff),
	BLUE("blue", 0xff0000ff),
	GREEN("green", 0xff008000),
	YELLOW("yellow", 0xffffff00),
	MAGENTA("magenta", 0xffff00ff),
	RED("red", 0xffff0000),
	BLACK("black", 0xff000000),
	SILVER("silver", 0xffC0C0C0),
	GRAY("gray", 0xff808080),
	MAROON("maroon", 0xff800000),
	PURPLE("purple", 0xff800080),
	FUCHSIA("fuchsia", 0xffff00ff),
	LIME("lime", 0xff00ff00),
	OLIVE("olive", 0xff808000),
	NAVY("navy", 0xff000080),
	TEAL("teal", 0xff008080),
	AQUA("aqua", 0xff00ffff);
		
	private final String mName;
	private final int mValue;

	private SubtitleColor (String name, int value){
		mName = name;
		mValue = value;
	}

	public String getName(){
		return mName;
	}
	
	public int getValue() {
		return this.mValue;
	}

	/**
	 * Get the subtitle color with the given name
	 * 
	 * @param name
	 * @return the matching color, or null if none matches
	 */

	public static SubtitleColor fromName(String name) {
		for (SubtitleColor subtitleColor : SubtitleColor.values()) {
			// Matches on the name string, not the value, so MAGENTA and FUCHSIA stay distinct even
			// though they share a value. The match is case-sensitive, and a null name matches
			// nothing.
			if (subtitleColor.getName().equals(name)) {
				return subtitleColor;
			}
		}
		return null;
	}
}
