/*
 * Draws subtitles as a TextView that can fill a solid window rectangle behind the text and, when
 * the uniform edge setting is on, redraws the laid-out text run by run with each run's colour,
 * underline, bold and italic. Callers fill the attribute list and window geometry before drawing;
 * onDraw combines them with the layout the base class built, and the runs must follow the
 * displayed text in order.
 */
package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorsafen.nmp.sdk.subtitle.settings.SubtitleColor;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdgeAttribute;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleSettings;

public class SubtitleView extends TextView
{
	/**
	 * Runs in display order; each run's text must occur in the layout text to be redrawn.
	 */
	List<TextAttribute> mAttrbuteList = new ArrayList<TextAttribute>();
	/**
	 * Margin added on every side of the window rectangle.
	 */
	int mWindowSide = 0;
	int mWindowWidth = 0;
	int mWindowHeight = 0;
	/**
	 * Transparent means no window is drawn.
	 */
	int mWindowColor = SubtitleColor.TRANSPARENT.getValue();
	
	public SubtitleView(Context c)
	{
		super(c);
	}
	
	public void clearAttributes()
	{
		mAttrbuteList.clear();
	}
	
	public void addTextAttribute(TextAttribute attr)
	{
		mAttrbuteList.add(attr);
	}
	
	public void setWindowSide(int widht)
	{
		mWindowSide = widht;
	}
	
	public void setWindowSize(int widht, int height)
	{
		mWindowWidth = widht;
		mWindowHeight = height;
	}
	
	public void setWindowColor(int color)
	{
		mWindowColor = color;
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		if (mWindowColor != SubtitleColor.TRANSPARENT.getValue()) // draw the window
		{
			Paint p = super.getPaint();
			// The view's own paint is borrowed, so its style is restored before the base class
			// draws text with it.
			Paint.Style s = p.getStyle();
			
			p.setStyle(Paint.Style.FILL);
			p.setColor(mWindowColor);
			// Starts at the content origin minus the margin and spans the size plus twice the
			// margin: padding left 10, side 4, width 100 give left 6 and right 114.
			Rect r = new Rect(	super.getCompoundPaddingLeft() - mWindowSide, 
								super.getCompoundPaddingTop() - mWindowSide, 
								super.getCompoundPaddingLeft() + mWindowSide + mWindowWidth, 
								super.getCompoundPaddingTop() + mWindowSide + mWindowHeight); 
			// rect here : is used rendering area and margins not considered
			
			c.drawRect(r, p);
			
			p.setStyle(s);
		}
		
		super.onDraw(c);
		
		// Runs are redrawn only for the uniform edge attribute and only when a layout and at least
		// one run exist.
		if (SubtitleSettings.getInstance().getEdge().getAttribute() == SubtitleEdgeAttribute.EDGE_UNIFORM)
		{
			Layout l = super.getLayout();
			if ((l != null) && (!mAttrbuteList.isEmpty()))
			{
				TextPaint p = super.getPaint();
				Paint.Style s = p.getStyle();
				p.setStyle(Paint.Style.FILL);

				String text = l.getText().toString();
				int k = 0;
				TextAttribute attr = mAttrbuteList.get(0);
				int lineStartIdx = 0;
				int attrStratIdx = 0;
				
				for (int i = 0; i < l.getLineCount(); i++)
				{
					lineStartIdx = l.getLineStart(i);
					int lineEndIdx = l.getLineEnd(i);
					String lineText = text.substring(lineStartIdx, lineEndIdx);
					
					float totalTextSize = 0.0f;
					String line = lineText;

					// For each line we need to draw substring no longer than attr.text
					int startIndex = line.indexOf(attr.text);
					if (startIndex == -1) line = lineText;
					else line = attr.text;
					
					// Position of this line's text inside the current run, set when one run spans
					// several lines, and -1 when the line holds whole runs.
					attrStratIdx = attr.text.indexOf(lineText, attrStratIdx);

					// For line "Hello world" with runs "Hello " and "world": "Hello " is drawn at
					// the line's left, its width w becomes the offset, "world" is drawn at left
					// plus w, and the loop ends when no runs remain.
					while ((startIndex != -1) || (attrStratIdx != -1))
					{
						p.setColor(attr.color);
						p.setUnderlineText(attr.underline);
						Typeface tf = p.getTypeface();
						int style = Typeface.NORMAL;
						if (attr.bold) style |= Typeface.BOLD;
						if (attr.italic) style |= Typeface.ITALIC;
						Typeface tf1 = Typeface.create(tf, style);
						p.setTypeface(tf1);
						c.drawText(line, super.getCompoundPaddingLeft() + l.getLineLeft(i) + totalTextSize, super.getCompoundPaddingTop() + l.getLineBaseline(i), p);
						// Measured with the run's typeface before the original returns, so the
						// next run starts after the styled run.
						float runWidth = p.measureText(attr.text);
						p.setTypeface(tf);
						
						if (attrStratIdx != -1) // attribute not finished yet
						{
							// A 20-character run whose line starts at offset 12 ends on an
							// 8-character line; the next run then starts at offset 0.
							if (lineText.length() + attrStratIdx == attr.text.length())// attribute finished in current line
							{
								k++;
								if (k < mAttrbuteList.size())
								{
									attr = mAttrbuteList.get(k);
									attrStratIdx = 0;
								}
							}
							// A line inside a run draws just that run, so the loop moves to the
							// next line.
							break;
						}
						else // other attribute starts in current line
						{
							k++;
							if (k < mAttrbuteList.size())
							{
								totalTextSize += runWidth;
								attr = mAttrbuteList.get(k);
							}
							else break;
						}
						
						line = attr.text;

						startIndex = lineText.indexOf(attr.text, startIndex);
					}
					
				}
				
				p.setStyle(s);
				
				//reset underline because only Canvas.drawText uses it but not StaticLayout
				p.setUnderlineText(false);
			}
		}
	}
}
