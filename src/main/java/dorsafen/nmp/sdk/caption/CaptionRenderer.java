/*
 * Keeps one caption view inside a parent ViewGroup and forwards pause, start and clean to it.
 * renderCaption wraps each timed text in an SMPTEParser and passes it to that view. The view is
 * created on the first caption, as a text or image renderer chosen by the caption's type. Video
 * size and scaling mode are stored here and turned into a display rectangle when they change or
 * when a view is created. reset removes the view, so the next caption builds a new one for its own
 * type.
 */
package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

public class CaptionRenderer 
{
	private static final String TAG = "CaptionRenderer";
	//caption renderer
	protected ViewGroup mParent = null;
	/**
	 * Both renderers built by activateCaption are added to mParent as views; reset relies on this
	 * when it casts the field to View for removal.
	 */
	protected ICaptionRenderer mCaptionRenderer = null;
	//video display area and scaling mode
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Mode 1 fits the video inside the parent keeping its aspect ratio, mode 2 uses the whole
	 * parent, and any other value makes setVideoDisplayArea do nothing.
	 */
	private int mScalingMode = 1;
	private Context mContext = null;
	
	public CaptionRenderer(Context context, ViewGroup parent)
	{
		mContext = context;
		mParent = parent;
	}
	
	public void pause()
	{
		if(mCaptionRenderer != null)
			mCaptionRenderer.pause();
	}
	
	public void start()
	{
		if(mCaptionRenderer != null)
			mCaptionRenderer.start();
	}
	
	public void clean()
	{
		if(mCaptionRenderer != null)
			mCaptionRenderer.clean();
	}
	
	/**
	 * Cleaning before removal clears the renderer's content and timer; nulling the field lets the
	 * next renderCaption create a renderer that matches the new caption type.
	 */
	public void reset()
	{
		if(mCaptionRenderer != null) 
		{
			mCaptionRenderer.clean();
			mParent.removeView((View)mCaptionRenderer);
			mCaptionRenderer = null;
		}
	}

	public void renderCaption(NMPTimedText textInfo) 
	{
		if(textInfo == null)
		{
			NMPLog.w(TAG, "invalid NMPTimedText");
			return;
		}
		int type = textInfo.getType();
		// Only the first caption creates a renderer, so a later caption of another type reuses it;
		// the stored display area is applied at once because the renderer has none of its own yet.
		if(mCaptionRenderer == null) {
			activateCaption(type);
			updateVideoDisplayArea();
		}
		
		// Both groups build the same parser and differ only in the text group's XML log; unknown
		// types reach default, and no data is set.
		switch( type )
		{
			// image subtitle types
			case 1:
			case 2:
			case 9:
				{
					SMPTEParser parser = new SMPTEParser(textInfo);
					mCaptionRenderer.setData(parser);
					break;
				}
			// text subtitle types
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			{
				NMPLog.d(TAG, "textInfo "+textInfo.getXML());
				SMPTEParser parser = new SMPTEParser(textInfo);
				mCaptionRenderer.setData(parser);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Does nothing when a renderer already exists or the type is in neither group, which leaves
	 * mCaptionRenderer null.
	 */
	public void activateCaption(int type)
	{
		NMPLog.d(TAG, "type: "+type);
		switch( type )
		{
			// text subtitle types
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				{
					if(mCaptionRenderer == null)
					{
						SMPTETextRenderer renderer = new SMPTETextRenderer(mContext);
						renderer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						mParent.addView(renderer);
						mCaptionRenderer = renderer;
						NMPLog.i(TAG, "SMPTETextRenderer instance is created to render text subtitle with " +
								"width = " + renderer.getWidth() + ", height = " + renderer.getHeight());
					}
					break;
				}
			// image subtitle types
			case 1:
			case 2:
			case 9:
				{
					if(mCaptionRenderer == null)
					{
						SMPTEImageRenderer renderer = new SMPTEImageRenderer(mContext);
						renderer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						mParent.addView(renderer);
						mCaptionRenderer = renderer;
						NMPLog.i(TAG, "SMPTETextRenderer instance is created to render image subtitle with " +
								"width = " + renderer.getWidth() + ", height = " + renderer.getHeight());
					}
					break;
				}
			default:
				break;
		}
		
		NMPLog.d(TAG, "Leave");
	}

	public void updateVideoDisplayArea(int videoWidth, int videoHeight) 
	{
		mVideoWidth 	= videoWidth;
		mVideoHeight 	= videoHeight;
		updateVideoDisplayArea();
	}
	
	/**
	 * With no renderer yet this does nothing; the stored size and mode are applied later when
	 * renderCaption creates one.
	 */
	public void updateVideoDisplayArea() 
	{
		if(mCaptionRenderer != null) {
			setVideoDisplayArea();
		}
	}
	
	public void setVideoScalingMode(int xMode)
	{
		// Recomputes the area only on a real change, so setting the current mode again is a no-op.
		if(xMode != mScalingMode)
		{
			mScalingMode = xMode;
			updateVideoDisplayArea();
		}
	}
	
	/**
	 * Example for mode 1: parent 1920x1200, video 1280x720 gives heightRatio 1.667 and widthRatio
	 * 1.5. The smaller width ratio wins, so the area is 1920x1080 at x 0, y 60.
	 */
	private void setVideoDisplayArea()
	{
		int width 		= 0; 
		int height 		= 0;
		// Parent size in pixels; it is 0 before the parent has been laid out, which gives a
		// zero-size area.
		int surfaceWidth 	= mParent.getWidth(); 
		int surfaceHeight 	= mParent.getHeight();
		float heightRatio =0.0f;
		float widthRatio =0.0f;
		NMPLog.d(TAG, "surfaceWidth = "+surfaceWidth);
		NMPLog.d(TAG, "mVideoWidth = "+mVideoWidth);
		NMPLog.d(TAG, "surfaceHeight = "+surfaceHeight);
		NMPLog.d(TAG, "mVideoHeight = "+mVideoHeight);
		// mode 1: fit the video inside the surface keeping its aspect ratio
		if( 1 == mScalingMode )
		{
			// A zero video dimension skips scaling, so width and height stay 0 and the area
			// shrinks to the parent's centre point.
			if( mVideoWidth != 0 && mVideoHeight != 0 )
			{
				heightRatio =(float)surfaceHeight/mVideoHeight;
				widthRatio =(float)surfaceWidth/mVideoWidth;
				NMPLog.d(TAG, " height ratio="+heightRatio+" width ratio="+widthRatio);
				if( (float)surfaceHeight/mVideoHeight < (float)surfaceWidth/mVideoWidth )
				{
					width 	= (int)(mVideoWidth*heightRatio);
					height 	= (int)(mVideoHeight*heightRatio);
				}
				else
				{
					width 	= (int)(mVideoWidth*widthRatio);
					height 	= (int)(mVideoHeight*widthRatio);
				}
			}
			int x = (surfaceWidth-width)/2;
			int y = (surfaceHeight-height)/2;
			NMPLog.d(TAG, " displayX="+x+" displayY="+y);
			mCaptionRenderer.setVideoDisplayArea(x, y, width, height);
		}
		// mode 2: use the whole surface
		else if( 2 == mScalingMode  )
		{
			if( mCaptionRenderer != null )
				mCaptionRenderer.setVideoDisplayArea(0, 0, surfaceWidth, surfaceHeight);
		}
	}
}
