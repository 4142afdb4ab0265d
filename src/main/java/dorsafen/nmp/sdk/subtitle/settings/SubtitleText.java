package dorsafen.nmp.sdk.subtitle.settings;

import android.graphics.Typeface;

/**
 * Subtitle Text
 * 
 */
public class SubtitleText {
	
	/**
	 * Ratio to scale the default font size. 
	 */
	public static final float SIZE_VERY_SMALL = .25f;
	/**
	 * Ratio to scale the default font size.
	 */
	public static final float SIZE_SMALL = .5f;
	/**
	 * Ratio to scale the default font size.
	 */
	public static final float SIZE_NORMAL = 1;
	/**
	 * Ratio to scale the default font size.
	 */
	public static final float SIZE_LARGE = 1.5f;
	/**
	 * Ratio to scale the default font size.
	 */
	public static final float SIZE_VERY_LARGE = 2.0f;

    private int mColor = SubtitleColor.DEFAULT.getValue();
    /**
     * Text starts OPACITY_OPAQUE, while background and window start at OPACITY_DEFAULT.
     */
    private SubtitleOpacity mOpacity = SubtitleOpacity.OPACITY_OPAQUE; 
	private SubtitleFontStyle mFont = SubtitleFontStyle.STYLE_DEFAULT;
	/**
	 * Font style and typeface are stored independently; setting one does not reset the other.
	 */
	private Typeface mTypeface = null;
	private float mSize = SIZE_NORMAL;
	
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
		this.mOpacity = opacity;
	}

	/**
	 * get the opacity
	 * @return
	 */
	public SubtitleOpacity getOpacity() {
		return this.mOpacity;
	}

	
	/**
	 * set the font style
	 * @param NMPFontStyle
	 */
	public void setFont(SubtitleFontStyle NMPFontStyle) {
		this.mFont = NMPFontStyle;
	}

	/**
	 * get the font style
	 * @return
	 */
	public SubtitleFontStyle getFont() {
		return this.mFont;
	}
	
	/**
	 * Sets the Typeface that is to be used to render subtitles.
	 * @param typeface is an Android Typeface, use Typeface.create(Familyname, Typeface.Style)
	 */
	public void setTypeface(Typeface typeface) {
		this.mTypeface = typeface;
	}

	/**
	 * Gets the Typeface that is to be used to render subtitles.
	 * @return Typeface for current set, can be null.
	 */
	public Typeface getTypeface() {
		return this.mTypeface;
	}

	/**
	 * Sets the size to render the font to, as a ratio to the default size,
	 * clamped between SIZE_VERY_SMALL and SIZE_VERY_LARGE.
	 * @param size is the ratio to the default value, represented by SIZE_NORMAL
	 */
	public void setSize(float size) {
		// Clamps to 0.25 to 2.0: 3.0 becomes 2.0, 0.1 becomes 0.25 and 1.2 is kept. NaN fails both
		// comparisons and is stored as is.
		if (size > SIZE_VERY_LARGE) {
			mSize = SIZE_VERY_LARGE;
		} else if (size < SIZE_VERY_SMALL) {
			mSize = SIZE_VERY_SMALL;
		} else {
			mSize = size;
		}
	}

	/**
	 * Gets the current setting for the size of the rendered subtitle.
	 * @return float representing the ratio to the default size.
	 */
	public float getSize() {
		return this.mSize;
	}
	
}
