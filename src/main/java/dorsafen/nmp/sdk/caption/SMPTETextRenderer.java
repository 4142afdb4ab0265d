/*
 * Renders SMPTE timed-text cues as Android text views laid over a video area. setData takes a
 * parsed caption and builds one SubtitleView per cue. Each view is filled with styled spans from
 * the cue's text blocks. updateRegionAreas then sizes each view's text and places it through
 * padding and gravity computed from the region's origin, extent and alignment. Cue colors, fonts,
 * edges and sizes are merged with the user's SubtitleSettings, and an optional java.util.Timer
 * toggles flash colors. Every position is a percentage of the display area from
 * setVideoDisplayArea, so while its width and height are zero, region offsets and sizes stay 0.
 */
package dorsafen.nmp.sdk.caption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleColor;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdge;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdgeAttribute;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleFontStyle;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleOpacity;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleSettings;

/**
 * Works as a full-size container: each cue view matches the parent, and padding, not layout
 * position, puts the cue's text inside its region.
 */
public class SMPTETextRenderer extends RelativeLayout implements ICaptionRenderer
{
	private static final String TAG = "SMPTETextRenderer";
	/**
	 * Shared settings instance, read on every rebuild, so user changes take effect the next time a
	 * cue is set or laid out.
	 */
	private SubtitleSettings mSettings;

	/**
	 * Built in init around mClearRunnable. setData cancels it and sets a new duration for each
	 * caption that has cues.
	 */
	protected CaptionTimer mCaptionTimer;
	private SMPTEParser mCaption = null;
	/**
	 * Index-aligned with mCurViews: view i renders cue i. Both are null when nothing is shown, and
	 * clearText nulls them together.
	 */
	private SMPTECueData mCurDatas[] = null;
	private TextView mCurViews[] = null;
	/**
	 * Video area in this layout's coordinates. It stays zero until setVideoDisplayArea, and every
	 * percentage in the region math is taken of it.
	 */
	private int mDisplayX=0, mDisplayY=0, mDisplayHeight=0, mDisplayWidth=0;
	/**
	 * Scratch padding shared by all cues. mPaddingBottom is only written in the non-expansion
	 * branch of updateRegionAttributes, so expansion regions reuse whatever value an earlier cue
	 * left there.
	 */
	private int mPaddingLeft=0, mPaddingRight=0, mPaddingTop=0, mPaddingBottom =0;
 
	
	/**
	 * Set by updateTextHeight to the leftover line spacing in pixels, then read by
	 * updateRegionAttributes and adjustWindowRect as the margin around a window. This is why text
	 * height must be computed before each region.
	 */
	private int mWindowSideWidth = 0; 

	/**
	 * True while a flash tick is in its alternate phase. While it is true, updateTextAttributes
	 * prefers the smpteFlash* color attributes; clearText resets it to false.
	 */
	private boolean mFlashActive = false;
 
	/**
	 * Stroke width in pixels used for the uniform edge outline in updateTextEdge.
	 */
	private final float mOutlineWidth = 3.0f;
	private final float mShadowRadius = 2.0f;
	private final float mShadowOffsetX = 4.0f;
	private final float mShadowOffsetY = 4.0f;

 
	/**
	 * The view of the latest cue with no text blocks; it draws the window that later text cues are
	 * fitted into by adjustWindowRect.
	 */
	private SubtitleView mWindowView = null; //window target
	/**
	 * Window rectangles already placed during one updateRegionAreas pass, used to stack later
	 * rectangles below earlier ones that they overlap.
	 */
	private ArrayList<Rect> mWindowRectList = new ArrayList<Rect>();


 
	
	public SMPTETextRenderer(Context context)
	{
		super(context);
		init();
	}

	public SMPTETextRenderer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SMPTETextRenderer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Every constructor calls this, so the caption timer and settings exist before any public
	 * method runs.
	 */
	private void init()
	{
		mCaptionTimer = new CaptionTimer(mClearRunnable);
		mSettings = SubtitleSettings.getInstance();
	}
	
	public void pause()
	{
		mCaptionTimer.pause();
	}
	
	public void start()
	{
		mCaptionTimer.start();
	}
	
	/**
	 * Clears the views first, then cancels the caption timer so no pending clear runs after
	 * cleanup.
	 */
	public void clean()
	{
		clearText();
		mCaptionTimer.cancel();
	}
	
	/**
	 * Handed to the caption timer in init; it only removes the current views and stops flashing.
	 */
	private Runnable mClearRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			clearText();
		}
	};	
	
	/**
	 * One flash timer for the whole renderer, so a later flashing region replaces an earlier one.
	 */
	Timer flashTimer = null;
	FlashTextTimerTask flashTimerTask = null;

 
	/* clear currently displayed text */
	private void clearText() {
		// Cancel stops future ticks and purge drops the cancelled task. Both fields are nulled so
		// a new flash schedule starts fresh.
		if (flashTimer != null) {
			flashTimer.cancel();
			flashTimer.purge();
			flashTimer = null;
			flashTimerTask = null;
		}
		mFlashActive = false;
		// Views exist only while cue data is set, so removeAllViews is skipped when nothing is
		// shown.
		if (mCurDatas != null) {
			removeAllViews();
			mCurDatas = null;
			mCurViews = null;
		}
	}
	
	/* update caption to output */
	public void setData(NMPTimedText caption) {
		// Old views and any running clear timer are dropped first, so a new caption never mixes
		// with the previous one, even when it is null or has no cues.
		clearText();
		mCaptionTimer.cancel();
		// Casting null is legal in Java, so a null caption gets past this line and simply leaves
		// the renderer empty.
		mCaption = (SMPTEParser) caption;
		if (caption != null) {
				mCurDatas = mCaption.getCueDataArray();
				// With a null or empty cue array, no views are added and the caption timer stays
				// cancelled.
				if (mCurDatas != null && mCurDatas.length > 0) {
					mCurViews = new TextView[mCurDatas.length];
					int i = 0;
					for (SMPTECueData cd : mCurDatas) {
						// Each view fills the parent. Its padding, set later in
						// updateRegionAttributes, moves the text into the cue's region.
						TextView tv = new SubtitleView(getContext());
						tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						addView(tv);
						mCurViews[i++] = tv;
						// Spans and typeface are set before the edge paint, and both must exist
						// before updateRegionAreas measures the text.
						updateTextAttributes(tv, cd);
						updateTextEdge(tv);
					}
					// Laid out once all views exist, because a text cue may need the window view
					// created by an earlier empty cue.
					updateRegionAreas();
					//start display timer
					mCaptionTimer.setDuration(mCaption.getDuration(), true);
				}
		}
	}

	/**
	 * Stores the video rectangle and, if cues are shown, re-lays them out. This also reschedules
	 * any flash timer.
	 */
	public void setVideoDisplayArea (int x, int y, int width, int height) {
		mDisplayX = x;
		mDisplayY = y;
		mDisplayWidth = width;
		mDisplayHeight = height;
		if (mCurDatas != null)
		{
			updateRegionAreas();
		}
	}
	
	/* update regions */
	private void updateRegionAreas() {
		// The window target and stacked rectangles are rebuilt on every pass, so a resize starts
		// from a clean list.
		mWindowRectList.clear();
		mWindowView = null;
		for (int i = 0; i < mCurDatas.length; i++) {
			SMPTECueData c = mCurDatas[i];
			TextView tv = mCurViews[i];
			// Hidden first: only text cues are shown directly, and a window view waits until a
			// text cue follows it.
			tv.setVisibility(View.INVISIBLE);//draw region later
			// Must run before updateRegionAttributes, which measures the text and reads
			// mWindowSideWidth set here.
			updateTextHeight(tv, c);//text size is required for region drawing, so set it early
			updateRegionAttributes(tv, c);
			// A cue without text blocks only defines a window. It becomes the target and discards
			// rectangles collected for earlier windows.
			if (c.getTextBlocks().isEmpty()) {
				mWindowView = (SubtitleView)tv;
				mWindowRectList.clear();
			} else {
				tv.setVisibility(View.VISIBLE);
				// The window becomes visible only when some later cue in the same pass has text,
				// so an empty window alone is never drawn.
				if (mWindowView != null  && tv.getText().length() > 0) {
					mWindowView.setVisibility(View.VISIBLE);
				}
			}

		}
	}		
	
	/**
	 * Returns an ARGB int from a SubtitleColor name, #RRGGBB or #RRGGBBAA. Every other form,
	 * including rgb() and rgba(), throws IllegalArgumentException.
	 */
	private int parseSMPTEColour(String color) throws IllegalArgumentException
	{
		int col;

		if (color == null)
			throw new IllegalArgumentException("Color is null");

		if (color.length() == 0)
			throw new IllegalArgumentException("Color is empty");

		// Named colors are tried before hex, so a name recognized by SubtitleColor wins.
		if (SubtitleColor.fromName(color) != null) {
			col = SubtitleColor.fromName(color).getValue();
		} else {
			if (color.charAt(0) == '#') {
				// Parse a #RRGGBB or #RRGGBBAA color.
				try {
					long colTemp;
					// Parsed before the length check, so bad hex digits and values too long for a
					// long both end as NumberFormatException, which is rethrown as
					// IllegalArgumentException.
					colTemp = Long.parseLong(color.substring(1), 16);
					// Six digits get full alpha: "#FF0000" gives 0xFF0000 | 0xFF000000 =
					// 0xFFFF0000.
					if (color.length() == 7) {
						// Set the alpha value
						colTemp |= 0x00000000ff000000;
					} else if (color.length() != 9) {
						throw new IllegalArgumentException("Unknown color");
					} else {
						// Moves alpha from the low byte to the top. For "#11223344", (0x11223344
						// << 24) | (0x11223344 >> 8) = 0x11223344112233, whose low 32 bits are
						// 0x44112233.
						colTemp = colTemp << 24 | colTemp >> 8;
					}
					// The int cast keeps only the low 32 bits, which is what drops the shifted-out
					// high digits in the eight-digit case.
					col = (int) colTemp;
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Unknown color");
				}
			} else if (color.startsWith("rgba")) {
				// rgba(R,G,B,A) colors are not supported
				throw new IllegalArgumentException("Unsuported");
			} else if (color.startsWith("rgb")) {
				// rgb(R,G,B) colors are not supported
				throw new IllegalArgumentException("Unsupported");
			} else {
				throw new IllegalArgumentException("Unknown color");
			}
		}
		return col;
	}


	
	/**
	 * Rebuilds the view's whole spannable text from the cue's text blocks and records each block's
	 * plain text, color and styles on the SubtitleView. The flash task calls it again to swap
	 * colors, so it must stay repeatable on the same view.
	 */
	private void updateTextAttributes(TextView view, SMPTECueData curData)
	{
		int requestColor;//temp	
		if (view == null || curData == null)
		{
			return;
		}
		ArrayList<SMPTETextBlock> textBlocks = curData.getTextBlocks();

		// All blocks are appended into one builder, and each span covers only its own block's
		// [position, newPosition) range.
		SpannableStringBuilder spannableText = new SpannableStringBuilder();
		spannableText.append("");
 
		((SubtitleView)view).clearAttributes();
		
		SubtitleEdge settingEdge = mSettings.getEdge();
	
		// Blocks are processed in order, so the spans follow the text order.
		for(SMPTETextBlock cur: textBlocks)
		{
			TextAttribute subTitleAtt = new TextAttribute();
			// Block text may hold HTML markup; its rendered length, not the raw string length,
			// sets the span range.
			Spanned styledText = Html.fromHtml(cur.getText());
			int position = spannableText.length();
			int newPosition = position + styledText.length();
			spannableText.append(styledText);
			subTitleAtt.text = styledText.toString();
			
			String val="color";
			// The flash color is used only during an active flash phase and only when the block
			// defines one; otherwise the normal color attribute applies.
			if(mFlashActive == true && cur.getAttribute("smpteFlashTextColor").length() > 0) //if flash capability is present and used
			{
				val = "smpteFlashTextColor";
			}
			try
			{
				// A bad block color falls back to the region default color, which is parsed with
				// the same rules.
				requestColor = parseSMPTEColour(cur.getAttribute(val));
			}
			catch(IllegalArgumentException e)
			{
				NMPLog.e(TAG,"UNABLE TO SET FONT COL " + cur.getAttribute("color") + " Using Default " + curData.getDefaultRegionAttribute("color"));
				requestColor = parseSMPTEColour(curData.getDefaultRegionAttribute("color"));
			}

			// Merges the cue color with user settings. With the default user color, only a
			// non-default opacity replaces the alpha. With a user color, its RGB is always used,
			// and the alpha comes from the user opacity or, if that is default, from the cue. For
			// example, cue 0x80FF0000 with user color 0xFF00FF00 and default opacity gives
			// 0x8000FF00.
			int textColor = mSettings.getText().getColor();
			SubtitleOpacity settingOpacity = mSettings.getText().getOpacity();

			if (textColor == SubtitleColor.DEFAULT.getValue())
			{
				if (settingOpacity != SubtitleOpacity.OPACITY_DEFAULT){
					//keep rgb of the requested color and mix opacity from system setting
					int settingColor = requestColor & 0x00FFFFFF; //clear alpha, only keep rgb color
					settingColor |= (settingOpacity.getValue() & 0xFF000000); //mix opacity
					requestColor = settingColor;
				}
			}else{
				if (settingOpacity != SubtitleOpacity.OPACITY_DEFAULT){
					int settingColor = textColor & 0x00FFFFFF; //clear alpha, only keep rgb color
					settingColor |= (settingOpacity.getValue() & 0xFF000000); //mix opacity
					requestColor = settingColor;
				}else {
					int settingColor = textColor&0x00FFFFFF;
					settingColor |= requestColor&0xFF000000; //only set rgb color
					requestColor = settingColor;
				}
			}

			int curColor = requestColor;

			// For a uniform edge, the real color is recorded on the text attribute and the span is
			// painted in the edge color. Underline is cleared here and set again below only when
			// the block asks for it.
			if (settingEdge.getAttribute() == SubtitleEdgeAttribute.EDGE_UNIFORM){
				subTitleAtt.color = curColor;
				subTitleAtt.underline = false;
				curColor =  settingEdge.getColor();
			}
			spannableText.setSpan(new ForegroundColorSpan(curColor), position, newPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Background color follows the same choice, fallback and merge rules as the
			// foreground, using the user's background settings.
			val="backgroundColor";			
			if(mFlashActive == true && cur.getAttribute("smpteFlashTextBackgroundColor").length() > 0) //if flash capability is present and used
			{
				val = "smpteFlashTextBackgroundColor";
			}
			try
			{
				requestColor = parseSMPTEColour(cur.getAttribute(val));
			}
			catch(IllegalArgumentException e)
			{
				NMPLog.e(TAG,"UNABLE TO SET BG COL " + cur.getAttribute(val) + " Using Default " + curData.getDefaultRegionAttribute("backgroundColor"));
				requestColor = parseSMPTEColour(curData.getDefaultRegionAttribute("backgroundColor"));
			}

			int backgoundColor = mSettings.getBackground().getColor();
			SubtitleOpacity backgroundOpacity = mSettings.getBackground().getOpacity();

			if (backgoundColor == SubtitleColor.DEFAULT.getValue())
			{
				if (backgroundOpacity != SubtitleOpacity.OPACITY_DEFAULT){
					//keep rgb of the requested color and mix opacity from system setting
					int settingColor = requestColor & 0x00FFFFFF; //clear alpha, only keep rgb color
					settingColor |= (backgroundOpacity.getValue() & 0xFF000000); //mix opacity
					requestColor = settingColor;
				}
			}else{
				if (backgroundOpacity != SubtitleOpacity.OPACITY_DEFAULT){
					int settingColor = backgoundColor & 0x00FFFFFF; //clear alpha, only keep rgb color
					settingColor |= (backgroundOpacity.getValue() & 0xFF000000); //mix opacity
					requestColor = settingColor;
				}else {
					int settingColor = backgoundColor&0x00FFFFFF;
					settingColor |= requestColor&0xFF000000; //only set rgb color
					requestColor = settingColor;
				}
			}
			// Applied per block, so each block's background covers only its own characters.
			spannableText.setSpan(new BackgroundColorSpan(requestColor), position, newPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Style flags are recorded on the attribute as well as set as spans, so the
			// SubtitleView can read them.
			if("italic".equalsIgnoreCase(cur.getAttribute("fontStyle")))
			{
				spannableText.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), position, newPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				subTitleAtt.italic = true;
			}
			if("bold".equalsIgnoreCase(cur.getAttribute("fontWeight")))
			{
				spannableText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), position, newPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				subTitleAtt.bold = true;
				
			}
			// With a uniform edge, underline is left to the view through the attribute instead of
			// an UnderlineSpan.
			if("underline".equalsIgnoreCase(cur.getAttribute("textDecoration")))
			{				
				if (settingEdge.getAttribute() == SubtitleEdgeAttribute.EDGE_UNIFORM){
					subTitleAtt.underline = true;
				}else{
					spannableText.setSpan(new UnderlineSpan(), position, newPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			 
			((SubtitleView)view).addTextAttribute(subTitleAtt);
 
		}
		
		// The region fontFamily is used only when the user kept the default font. An unknown
		// family falls back to STYLE_DEFAULT, and an empty one leaves the current typeface as it
		// is.
		if (mSettings.getText().getFont() == SubtitleFontStyle.STYLE_DEFAULT) {
			NMPLog.d(TAG,"fontFamily=" + curData.getRegionAttribute("fontFamily"));
			String strFontFamily = curData.getRegionAttribute("fontFamily");
			if(strFontFamily.length() > 0) // check non empty
			{
				Typeface font;
				if (SubtitleFontStyle.fromName(strFontFamily) != null) {
					font = Typeface.create(SubtitleFontStyle.fromName(strFontFamily).getValue(), Typeface.NORMAL);
				} else {
					NMPLog.e(TAG, "UNABLE TO SET FONT FAMILY " + curData.getRegionAttribute("fontFamily") + " Using Default " + SubtitleFontStyle.STYLE_DEFAULT);
					font = Typeface.create(SubtitleFontStyle.STYLE_DEFAULT.getValue(), Typeface.NORMAL);
				}

				view.setTypeface(font);
			}
		}else{
			//set user setting font
			Typeface font = Typeface.create(mSettings.getText().getFont().getValue(), Typeface.NORMAL);
			view.setTypeface(font);
		}
		
		// SPANNABLE buffer keeps the spans, so the text can be measured and drawn with them.
		view.setText(spannableText, TextView.BufferType.SPANNABLE); 
	}
	
	/**
	 * Sets up the view's paint once for the user's edge style. Each cue gets a new view in
	 * setData, so no reset is needed.
	 */
	private void updateTextEdge(TextView tv)
	{		
		TextPaint textPaint = tv.getPaint();
		SubtitleEdge edge = mSettings.getEdge(); //user caption settings
		NMPLog.d(TAG,"edge=" + edge.getAttribute());

		switch(edge.getAttribute())
		{
		// Uniform draws the glyphs as a stroke in the edge color with mOutlineWidth. The
		// foreground span from updateTextAttributes supplies the matching color.
		case EDGE_UNIFORM:
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setColor(edge.getColor());
			textPaint.setStrokeWidth(mOutlineWidth);
			NMPLog.i(TAG,"edge color " + Integer.toHexString(edge.getColor()));
			break;
			
		// Drop shadow offsets by 2 px right and mShadowOffsetY (4 px) down. Raised and depressed
		// use ±2 in both axes to light the text from opposite sides.
		case EDGE_DROP_SHADOW:
			textPaint.setShadowLayer(mShadowRadius, 2, mShadowOffsetY, edge.getColor());
			break;
			
		case EDGE_RAISED:
			textPaint.setShadowLayer(mShadowRadius, 2, 2, edge.getColor());		
			break;
			
		case EDGE_DEPRESSED:
			textPaint.setShadowLayer(mShadowRadius, -2, -2, edge.getColor());				
			break;
			
		// Any other edge value leaves the paint untouched.
		default:
			break;						
		}

	}

	/**
	 * Sets the view's pixel text size and extra line spacing from the region, and leaves the
	 * spacing in mWindowSideWidth. It uses one of two models: percentage lineHeight with fontSize
	 * in c units, or cell resolution.
	 */
	private void updateTextHeight(TextView tv, SMPTECueData curData) {
		float textHeightPixels = 0;
		// Both scaling factors come from the defaults and are parsed without a catch, so a
		// non-numeric default throws out of this method.
		float textSizeScalingFactor = Float.parseFloat(curData.getDefaultRegionAttribute("smpteCustTextSizeScalingFactor"));
		float lineHeightScalingFactor = Float.parseFloat(curData.getDefaultRegionAttribute("smpteCustLineHeightScalingFactor"));
		float lineHeightPixels = 0;
		float lineHeightPercent = 0;
		// The lineHeight model is used only when the region names it; any other value takes the
		// cell-resolution branch.
		if ("lineHeight".equals(curData.getRegionAttribute("smpteCustLineHeightCalc"))) {
			String[] tempStringArray;
			try {
				// "5%" splits to ["5"], because trailing empty strings are dropped. A value with a
				// second part, such as "5%x", throws and falls back to the default.
				tempStringArray = curData.getRegionAttribute("lineHeight").split("[%]");
				if (tempStringArray.length != 1)
					throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("lineHeight"));
				// A number outside 0..100 throws nothing; it just leaves lineHeightPercent at 0.
				if (Float.parseFloat(tempStringArray[0]) <= 100.0f
						&& Float.parseFloat(tempStringArray[0]) >= 0.0f)
					lineHeightPercent = Float.parseFloat(tempStringArray[0]);
			} catch (Exception e) {
				NMPLog.e(TAG, "Could not extract lineHeight value " + curData.getRegionAttribute("lineHeight")
						+ " error=" + e.toString());
				tempStringArray = curData.getDefaultRegionAttribute("lineHeight").split("[%]");
				lineHeightPercent = Float.parseFloat(tempStringArray[0]);
			}

			// Example: 5% of a 1080 px display with factor 1 gives 54 px per line.
			lineHeightPixels = lineHeightPercent * mDisplayHeight / 100.0f * lineHeightScalingFactor;
			float textSizePercent = 0;
			// A fontSize in c units is taken as a fraction of the line. Without one, the text
			// scaling factor alone sets the text share of the line.
			if (curData.getRegionAttribute("fontSize").contains("c")) {
				try {
					tempStringArray = curData.getRegionAttribute("fontSize").split("[c]");
					if (tempStringArray.length != 1)
						throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("fontSize"));
					if (Float.parseFloat(tempStringArray[0]) <= 100.0f
							&& Float.parseFloat(tempStringArray[0]) >= 0.0f) {
						textSizePercent = Float.parseFloat(tempStringArray[0]);
						textHeightPixels = textSizePercent * lineHeightPixels * textSizeScalingFactor;
						// Example: "0.8c" with a 54 px line and scale 1 gives 43.2 px text. Text
						// taller than the line stretches the line to fit it.
						if (lineHeightPixels < textHeightPixels)
							lineHeightPixels = textHeightPixels;
					}
				} catch (Exception e) {
					NMPLog.e(TAG, "Could not extract fontSize value " + curData.getRegionAttribute(
							"fontSize") + " error=" + e.toString());
					textHeightPixels = textSizeScalingFactor * lineHeightPixels;
				}
			} else {
				textHeightPixels = textSizeScalingFactor * lineHeightPixels;
			}
			// What remains of the line after the text becomes extra spacing: 54 - 43.2 = 10.8 px
			// in the example.
			lineHeightPixels = lineHeightPixels - textHeightPixels;
		} else {
			// Cell model: text height is the display height divided into rows, with no extra
			// spacing.
			int cellHeight = 0;
			String[] tempStringArray;
			try {
				// "32 15" splits to ["32", "15"], and the second number is the row count. Any
				// other shape falls back to the default resolution.
				tempStringArray = curData.getRegionAttribute("cellResolution").split("[ ]");
				if (tempStringArray.length != 2)
					throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("cellResolution"));
				cellHeight = Integer.parseInt(tempStringArray[1]);
			} catch (Exception e) {
				NMPLog.e(TAG, "Could not extract cell resolution " + curData.getRegionAttribute(
						"cellresolution") + "using default resolution error=" + e.toString());
				tempStringArray = curData.getDefaultRegionAttribute("cellResolution").split("[ ]");
				cellHeight = Integer.parseInt(tempStringArray[1]);
			}

			// Example: 1080 px over 15 rows with scale 1 gives 72 px text.
			textHeightPixels = textSizeScalingFactor * mDisplayHeight / cellHeight;
			lineHeightPixels = 0;
		}
		// The user size setting multiplies the computed height, and the result is truncated to
		// whole pixels.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textHeightPixels * mSettings.getText().getSize()));
		tv.setLineSpacing(lineHeightPixels, 1);
		// Stored for updateRegionAttributes, which runs next for the same cue and uses it as the
		// window margin.
		mWindowSideWidth = (int) lineHeightPixels;

	}

	
	/**
	 * Positions the cue view by converting region percentages to pixels, measuring the text
	 * against the region width, fitting it within the display and safe area, and turning the
	 * result into padding and gravity. It also sets the window color and starts flash scheduling
	 * for the region.
	 */
	private void updateRegionAttributes(TextView view, SMPTECueData curData)
	{
		int regionWidth = 0, regionHeight = 0;
		int x_pos = 0;
		int y_pos = 0;
		
		if (view == null || curData == null)
		{
			return;
		}
		
		//CASE_SMPTE_CUSTOM_x_y
		float x_pos_percentage = 0;
		float y_pos_percentage = 0;

		// "auto" and malformed origins both use the integer default percentages.
		if("auto".equalsIgnoreCase(curData.getRegionAttribute("origin")))
		{
			x_pos_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginXDefault"));
			y_pos_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginYDefault"));
		}
		else
		{
			try
			{
				// "10% 80%" splits to ["10", " 80"]; Float.parseFloat ignores the leading space.
				// Each part must lie in 0..100, or the whole origin falls back to the defaults.
				String[] tempStringArray = curData.getRegionAttribute("origin").split("[%]"); //split string
				if(tempStringArray.length == 2) //split successfull, format check ok
				{
					if( (Float.parseFloat(tempStringArray[0])<=100) && (Float.parseFloat(tempStringArray[0])>=0) ) // check valid x position
					{
						x_pos_percentage = Float.parseFloat(tempStringArray[0]);
					}
					else
					{
						throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("origin"));
					}
					if( (Float.parseFloat(tempStringArray[1])<=100) && (Float.parseFloat(tempStringArray[1])>=0) ) // check valid y position
					{
						y_pos_percentage = Float.parseFloat(tempStringArray[1]);
					}
					else
					{
						throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("origin"));
					}				
				}
				else
				{
					throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("origin"));
				}
			}
			catch(Exception e)
			{
				NMPLog.e(TAG, "Could not extract origin values " + curData.getRegionAttribute("origin") + " error=" + e.toString()); 
				x_pos_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginXDefault")); //invalid values fall back to default
				y_pos_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustOriginYDefault"));
			}
		}
		
		if( mDisplayWidth > 0 )
		{
			// Example: 10% of a 1920 px display starting at x 0 gives x_pos 192.
			x_pos = (int)((mDisplayWidth*x_pos_percentage)/100) + mDisplayX; // mDisplayX alignment
		}
		if( mDisplayHeight > 0 )
		{
			y_pos = (int)((mDisplayHeight*y_pos_percentage)/100) + mDisplayY;
		}
		
		//CASE_SMPTE_CUSTOM_width_height
		float width_percentage = 0;
		float height_percentage = 0;
		// Extent is parsed with the same rules and defaults as origin.
		if("auto".equalsIgnoreCase(curData.getRegionAttribute("extent")))
		{
			width_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentWidthDefault"));
			height_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentHeightDefault"));
		}
		else
		{
			try
			{
				String[] tempStringArray = curData.getRegionAttribute("extent").split("[%]");
				if(tempStringArray.length == 2) //split successfull, format check ok
				{
					if( (Float.parseFloat(tempStringArray[0])<=100) && (Float.parseFloat(tempStringArray[0])>=0) ) // check valid width
					{
						width_percentage = Float.parseFloat(tempStringArray[0]);
					}
					else
					{
						throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("extent"));
					}
					if( (Float.parseFloat(tempStringArray[1])<=100) && (Float.parseFloat(tempStringArray[1])>=0) ) // check valid height
					{
						height_percentage = Float.parseFloat(tempStringArray[1]);
					}
					else
					{
						throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("extent"));
					}				
				}
				else
				{
					throw new IllegalArgumentException("Illegal Attribute " + curData.getRegionAttribute("extent"));
				}
			}
			catch(Exception e)
			{
				NMPLog.e(TAG, "Could not extract extent values " + curData.getRegionAttribute("extent") + " error=" + e.toString());
				width_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentWidthDefault")); //invalid values fall back to default
				height_percentage = Integer.parseInt(curData.getDefaultRegionAttribute("smpteCustExtentHeightDefault"));
			}	
		}
	
		if( mDisplayWidth > 0 )
		{
			// Example: 80% of 1920 gives a region width of 1536. With a zero display width, it
			// stays 0.
			regionWidth = (int)((mDisplayWidth*width_percentage)/100);
		}
		if( mDisplayHeight > 0 )
		{		
			regionHeight = (int)((mDisplayHeight*height_percentage)/100);
		}
		NMPLog.d(TAG, "smpteCustAllowRegionWidthExpansion="+ curData.getRegionAttribute("smpteCustAllowRegionWidthExpansion"));
		boolean allowWidthExpansion =  "true".equals(curData.getRegionAttribute("smpteCustAllowRegionWidthExpansion"));
	
		// A zero width with expansion allowed takes all space right of x_pos minus a margin on
		// each side. Example: display 0..1920, x_pos 192, side 10 gives 1708.
		if ( allowWidthExpansion && regionWidth == 0) {
			regionWidth = mDisplayX+mDisplayWidth - x_pos - mWindowSideWidth*2;
		}
	
		// calculate our text requirements
		int desiredMeasureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// The height is left unbounded and the width is capped at the region width, so the
		// measured size is what the text needs when wrapped at the region width.
		int desiredMeasureWidth = View.MeasureSpec.makeMeasureSpec(regionWidth, View.MeasureSpec.AT_MOST);
		
		// Padding is cleared before measuring, because the final padding holds the region offset
		// and would shrink the measured text area.
		view.setPadding(0, 0, 0, 0);
		view.measure(desiredMeasureWidth,desiredMeasureHeight);//get text width/height

		// Text sits at the region bottom unless the region asks for top alignment.
		int gravity = Gravity.BOTTOM;
		String verticalAlignment = curData.getRegionAttribute("smpteCustVerticalAlign");
		if(verticalAlignment != null && "top".equalsIgnoreCase(verticalAlignment))
		{
			gravity = Gravity.TOP;
		}

		int requiredTextHeight = view.getMeasuredHeight();
		NMPLog.d(TAG, "requiredTextHeight="+requiredTextHeight + " regionHeight=" + regionHeight);
		// check we are inside the display area
		
		int bottomRegionLimit = mDisplayY + mDisplayHeight -Integer.parseInt(curData.getRegionAttribute("smpteCustBottomSafeArea"))*mDisplayHeight/100;

		if (gravity == Gravity.BOTTOM) {
			// A region that ends above the display bottom keeps its position with the text dropped
			// to its bottom. A region reaching 100% or more is pinned to the safe-area limit.
			if (y_pos_percentage+height_percentage < 100) {
				//text is shown in region bottom, so move y-pos to get margin in top
				if (regionHeight > requiredTextHeight) {
					// Example: region height 200 and text height 80 move y_pos down by 120. Text
					// taller than the region leaves y_pos as it is.
					y_pos += (regionHeight - requiredTextHeight);
				}
			}else{
				//place at bottom
				y_pos = bottomRegionLimit - requiredTextHeight;
			}
			NMPLog.d(TAG, "adjusting text height, old height=" + regionHeight + ", new height=" + requiredTextHeight);

			// For bottom alignment, the region shrinks or grows to exactly the text height.
			regionHeight = requiredTextHeight;
		}else{
			// For top alignment, the region only grows when the text needs more room, and adds
			// both margins when width expansion is on.
			if( requiredTextHeight > regionHeight ) //expand the textview because of large font size
			{
				regionHeight = requiredTextHeight;
				if (allowWidthExpansion)
				 regionHeight += mWindowSideWidth*2;//add side margin
				NMPLog.d(TAG,"adjusting text height, old height=" + requiredTextHeight + ", new height=" + regionHeight);
			}
		}

		// Clamping to the bottom limit runs before the top clamp, so text taller than the area
		// keeps its top at mDisplayY and overflows downward.
		if(y_pos+regionHeight > bottomRegionLimit   ) // check we are inside the display area
		{
			y_pos = bottomRegionLimit - regionHeight;
			NMPLog.d(TAG,"adjusting vertical text position to be within video area y_pos="+ y_pos + " height="+regionHeight);
		}

		// check we do not go above the display area
		if( y_pos < mDisplayY )
		{
			NMPLog.d(TAG,"adjusting vertical text position to below mDisplayY, y_pos="+y_pos);
			y_pos = mDisplayY;
		}
		
		int requiredTextWidth = view.getMeasuredWidth();
		NMPLog.d(TAG, "requiredTextWidth="+requiredTextWidth + " regionWidth=" + regionWidth);

		// Width expansion draws a window around the text. Its rectangle starts one margin inside
		// the region and is one margin taller than the text.
		if (allowWidthExpansion)
		{
			Rect winRect = new Rect( mWindowSideWidth+x_pos, mWindowSideWidth+y_pos,mWindowSideWidth+x_pos+requiredTextWidth,mWindowSideWidth+y_pos+requiredTextHeight+mWindowSideWidth);
			// For cc708, an empty cue sets the window size from the region, less the top and
			// bottom margins. A text cue only widens or stacks the window through
			// adjustWindowRect.
			if ("cc708".equals(curData.getRegionAttribute("encoding"))) {
				//for cc708, an empty cue defines the window size from the region
				if( curData.getTextBlocks().isEmpty() ) {

					((SubtitleView)view).setWindowSide(mWindowSideWidth);
					((SubtitleView)view).setWindowSize(regionWidth,regionHeight-mWindowSideWidth*2);
				} else {
					adjustWindowRect(winRect);
  				mWindowRectList.add(winRect);
				}
			} else { // not 708, auto size
				// Otherwise the window is sized to the measured text. Overlap stacking and window
				// growth apply only when the user size setting is above 1, when text may outgrow
				// its region.
				if (view.getText().length() != 0) {

					// adjust frame if need extend window when need to adapt text size
					if (mSettings.getText().getSize() > 1) {
						adjustWindowRect(winRect);
  					mWindowRectList.add(winRect);
					}

					((SubtitleView)view).setWindowSide(mWindowSideWidth);
					((SubtitleView)view).setWindowSize(requiredTextWidth,requiredTextHeight);
				}
			}
			// The rectangle's corner becomes the left and top padding. mPaddingBottom is not
			// changed here.
			mPaddingRight = mDisplayX + mWindowSideWidth; // right side use default padding
			mPaddingLeft = winRect.left;
			mPaddingTop = winRect.top;
		} else {
			// Without expansion, the padding boxes the region inside the full view, taking the
			// view to be 2 * mDisplayX + width wide. Example: x 0, width 1920, x_pos 192 and
			// region 1536 give right padding 192.
			mPaddingLeft = x_pos;
			mPaddingRight = mDisplayX * 2 + mDisplayWidth - x_pos - regionWidth;
			mPaddingTop = y_pos;
			mPaddingBottom = mDisplayY * 2 + mDisplayHeight - (y_pos+regionHeight);
		}

		//check we are aligning horizontally
		String textAlign = curData.getRegionAttribute("textAlign");
		// A missing textAlign uses the default. An unmatched value adds no horizontal flag and
		// leaves the view's default alignment.
		if(textAlign == null)
		{
			textAlign = curData.getDefaultRegionAttribute("textAlign");
		}
		if("start".equalsIgnoreCase(textAlign))
		{
			//this is for left to right directions
			gravity |= Gravity.START;
		}
		else if("left".equalsIgnoreCase(textAlign))
		{
			gravity |= Gravity.LEFT;		
		}
		else if("center".equalsIgnoreCase(textAlign))
		{
			gravity |= Gravity.CENTER_HORIZONTAL;
		}
		else if("end".equalsIgnoreCase(textAlign))
		{
			//this is for right to left directions
			gravity |= Gravity.END;
		}
		else if("right".equalsIgnoreCase(textAlign))
		{
			gravity |= Gravity.RIGHT;
		}

		// Padding sets the region box and gravity sets where the text sits inside it, so both must
		// be applied together.
		view.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom); //SMPTE Region padding
		view.setGravity(gravity); //SMPTE Region alignment (position in padding)

		//set window color
		int requestColor = SubtitleColor.TRANSPARENT.getValue(); //full transparent
		// The window starts transparent. The region background is used only when
		// smpteCustApplyRegionBgColor is "true", with the same fallback as block colors.
		int windowColor = mSettings.getWindow().getColor();
		SubtitleOpacity windowOpacity = mSettings.getWindow().getOpacity();
		if("true".equals(curData.getRegionAttribute("smpteCustApplyRegionBgColor"))) // check if use background color
		{
			try
			{
				requestColor = parseSMPTEColour(curData.getRegionAttribute("backgroundColor"));
			} catch (IllegalArgumentException e) {
				NMPLog.e(TAG,"UNABLE TO SET REGION BG COL " + curData.getRegionAttribute("backgroundColor") + " Using Default " + curData.getDefaultRegionAttribute("backgroundColor"));
				requestColor = parseSMPTEColour(curData.getDefaultRegionAttribute("backgroundColor"));//control or default
			}
		}

		// The same merge as text and background colors, using the user's window color and opacity.
		if (windowColor == SubtitleColor.DEFAULT.getValue()) {
			if (windowOpacity != SubtitleOpacity.OPACITY_DEFAULT) {
				//keep rgb of the requested color and mix opacity from system setting
				int settingColor = requestColor & 0x00FFFFFF; //clear alpha, only keep rgb color
				settingColor |= (windowOpacity.getValue() & 0xFF000000); //mix opacity
				requestColor = settingColor;
			}
		} else {
			if (windowOpacity != SubtitleOpacity.OPACITY_DEFAULT) {
				int settingColor = windowColor & 0x00FFFFFF; //clear alpha, only keep rgb color
				settingColor |= (windowOpacity.getValue() & 0xFF000000); //mix opacity
				requestColor = settingColor;
			} else {
				int settingColor = windowColor&0x00FFFFFF;
				settingColor |= requestColor&0xFF000000; //only set rgb color
				requestColor = settingColor;//use user setting color
			}
		}
		((SubtitleView)view).setWindowColor(requestColor);

		// A flash is scheduled only when both begin and duration are given.
		if(curData.getRegionAttribute("smpteFlashRegionBegin").length() > 0 && curData.getRegionAttribute("smpteFlashRegionDuration").length() > 0)//non-zero flash needed
		{
			try
			{
				// "2s" splits on 's' to "2", giving 2000 ms. A fraction such as "1.5s" fails
				// Integer.parseInt and is only logged.
				int flashRegionBegin 		= (int)(1000* Integer.parseInt(curData.getRegionAttribute("smpteFlashRegionBegin").split("[s]")[0])); //remove units and convert to ms
				int flashRegionDuration  = (int)(1000* Integer.parseInt(curData.getRegionAttribute("smpteFlashRegionDuration").split("[s]")[0]));//remove units and convert to ms
				
				// Zero or negative times schedule nothing.
				if(flashRegionBegin > 0 && flashRegionDuration > 0)
				{
					// The old timer is cancelled, so only the last flashing region laid out in a
					// pass keeps flashing.
					if (flashTimer != null) {
						flashTimer.cancel();
					}
					flashTimerTask = new FlashTextTimerTask(view, curData);
					flashTimer = new Timer();
					// The first toggle comes after begin ms, then one comes every duration ms
					// until clearText cancels the timer.
					flashTimer.schedule(flashTimerTask, flashRegionBegin, flashRegionDuration);
				}
	
			}
			catch(Exception e)
			{
				NMPLog.e(TAG, "Could not extract smpteFlashRegionBegin " + curData.getRegionAttribute("smpteFlashRegionBegin") + "or smpteFlashRegionDuration" + curData.getRegionAttribute("smpteFlashRegionDuration") + " error=" + e.toString());
			}	
		}
		
	}

	/**
	 * Fits a new text rectangle into the shared window. Overlapping earlier rectangles push it
	 * down, and then the window view grows in width, top or height to contain it.
	 */
	private void adjustWindowRect(Rect winRect) {
		if (mWindowRectList == null && winRect == null)
			return;
		// Each earlier rectangle it meets moves its top to that rectangle's bottom, stacking text
		// in list order. The bottom is not moved, so the rectangle can get shorter.
		for (Rect rect : mWindowRectList) {
			if (Rect.intersects(rect,winRect)) {
				NMPLog.w(TAG,"intersects  change winRect.top " + winRect.top + ", to " + rect.bottom);
				winRect.top = rect.bottom ;
			}
		}
		// Without a window view, only the stacking applies.
		if (mWindowView == null)
			return;
		int paddingLeft = mWindowView.getPaddingLeft();
		int paddingTop = mWindowView.getPaddingTop();

		// Example: window left padding 100 and width 500 end at 600. A rectangle ending at 650
		// widens the window by 50.
		int diffWidth = winRect.right - (mWindowView.mWindowWidth + paddingLeft);
		if (diffWidth > 0) {
			NMPLog.w(TAG,"expand width " + diffWidth);
			mWindowView.mWindowWidth += diffWidth;
		}
		// A rectangle above the window raises the window's top padding to its top, keeping the
		// window's other padding.
		if (winRect.top < paddingTop) {
			paddingTop = winRect.top;
			mWindowView.setPadding(paddingLeft,paddingTop,mWindowView.getPaddingRight(),mWindowView.getPaddingBottom());
		}

		// The window bottom is its top padding plus side margin plus height. Any part of the
		// rectangle below that adds to the height.
		int diffHeight = winRect.bottom - (mWindowView.mWindowSide + paddingTop + mWindowView.mWindowHeight);
		if (diffHeight > 0) {
			NMPLog.w(TAG,"expand height " + diffHeight);
			mWindowView.mWindowHeight += diffHeight;
		}
	}


/**
 * Timer task that toggles the flash phase and rebuilds one cue view's text. It runs on the Timer
 * thread, so the work is posted to the UI thread.
 */
private class FlashTextTimerTask extends TimerTask	{
	private TextView view = null;
	private SMPTECueData curData = null;
	
	FlashTextTimerTask(TextView view, SMPTECueData curData)
	{
		this.curData = curData;
		this.view = view;
	}

	/**
	 * The view's context must be an Activity; otherwise the cast throws on the timer thread.
	 */
	@Override
	public void run()
	{
		((Activity)getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mFlashActive is shared by all cue views, so each tick changes which color
				// attributes every later rebuild reads.
				mFlashActive = !mFlashActive;
				if (view != null && curData != null) {
					updateTextAttributes(view, curData);
				}
			}
		});
	}		
}

}
