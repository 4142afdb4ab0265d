/*
 * A RelativeLayout that shows each cue of an image caption as a full-size ImageView. Each bitmap
 * is decoded from the cue's base64 "image" attribute and placed in its region by padding. setData
 * drops the previous views, adds one view per cue, and arms a CaptionTimer with the caption's
 * duration; when the timer fires, the views are removed. pause and start forward to the timer, so
 * the remaining display time survives a pause. The video rectangle from setVideoDisplayArea is
 * kept in fields and applied to every shown view.
 */
package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

public class SMPTEImageRenderer  extends RelativeLayout implements ICaptionRenderer{
	private static final String TAG = "SMPTEImageRenderer";
	private SMPTEParser mCaption = null;
	/**
	 * Parallel arrays of the same length, where view i shows cue i; both are null while nothing is
	 * shown.
	 */
	private SMPTECueData[] mCurDatas = null;
	private ImageView[] mCurViews =  null;
	protected CaptionTimer mCaptionTimer = null;
	
	/**
	 * Video area in parent pixels; it stays all zero until setVideoDisplayArea is first called.
	 */
	int mDisplayX = 0, mDisplayY = 0, mDisplayHeight = 0, mDisplayWidth = 0;
	
	public SMPTEImageRenderer(Context context) 
	{
		super(context);
		init();
	}

	public SMPTEImageRenderer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public SMPTEImageRenderer(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		mCaptionTimer = new CaptionTimer(mClearRunnable);
	}
	
	public void pause() 
	{
		mCaptionTimer.pause();
	}

	public void start() 
	{
		mCaptionTimer.start();
	}

	public void clean() 
	{
		clearImage();
		mCaptionTimer.cancel();
	}
	
	private void clearImage()
	{
		// When no cues are held, child views are left untouched.
		if(mCurDatas != null) {
			removeAllViews();
			mCurDatas = null;
			mCurViews = null;
		}
	}

	@Override
	public void setData(NMPTimedText caption) 
	{
		clearImage();
		mCaptionTimer.cancel();
			
		// The cast requires an SMPTEParser; any other NMPTimedText subclass throws
		// ClassCastException here.
		mCaption = (SMPTEParser) caption;
		if(caption != null)
		{
			mCurDatas = mCaption.getCueDataArray() ;
			// A caption without cues arms no timer, so nothing is shown and nothing needs clearing
			// later.
			if(mCurDatas != null && mCurDatas.length > 0)
			{
				mCurViews 	= new ImageView[mCurDatas.length];
				int index = 0;
				for(SMPTECueData curData : mCurDatas)
				{
					ImageView curView = new ImageView(getContext());
					curView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					mCurViews[index++] = curView;
					
					Bitmap imgSource = getBitmap(curData.getRegionAttribute("image"));
					curView.setImageBitmap(imgSource);
					
					addView(curView);
					
					updateSubtitlePadding(curView, curData);
				}
				// start=true cancels any pending clear and posts a fresh one for the full
				// duration.
				mCaptionTimer.setDuration(mCaption.getDuration(), true);
			}
		}
	}
	
	private Runnable mClearRunnable = new Runnable()
	{
		@Override
		public void run() 
		{
			clearImage();
		}
	};

	@Override
	public void setVideoDisplayArea(int left, int top, int width, int height) {
		mDisplayX = left;
		mDisplayY = top;
		mDisplayWidth = width;
		mDisplayHeight = height;
		if(mCurDatas != null && mCurDatas.length > 0){
			for(int index = 0; index < mCurDatas.length; index++){
				updateSubtitlePadding(mCurViews[index], mCurDatas[index]);
			}
		}
	}
	
	protected Bitmap getBitmap(String base64ImageData) 
	{
		// Android's Base64.decode throws IllegalArgumentException on malformed input, and
		// BitmapFactory returns null for bytes it cannot decode, which leaves the view blank.
		byte[] decodedString = Base64.decode(base64ImageData, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		return decodedByte;
	}
	
	private void updateSubtitlePadding(ImageView view, SMPTECueData curData){
		if(view == null || curData == null) {
			return;
		}
		float left = 0.0f, top = 0.0f, width = 0.0f, height = 0.0f;
		
		// An "auto" origin places the region at 0% left and 75% down the video.
		if( curData.getRegionAttribute("origin").equalsIgnoreCase("auto") ){
    		left = 0.0f;
    		top = 75.0f;
    	} else {
			try{
				// Splitting "10% 80%" on '%' gives "10" and " 80"; parseFloat ignores the
				// surrounding space, and the trailing empty part is dropped. A value above 100 is
				// skipped and stays 0.
				String[] orig = curData.getRegionAttribute("origin").split("[%]");
				if(orig.length == 2){
					if(Float.parseFloat(orig[0]) <= 100.0f)
					{
						left = Float.parseFloat(orig[0]);
					}
					if(Float.parseFloat(orig[1]) <= 100.0f)
					{
						top = Float.parseFloat(orig[1]);
					}
				}
			} catch(Exception e){
				NMPLog.e(TAG, "Could not extract origin values from " + curData.getRegionAttribute("origin"));
				left = 0.0f;
				top = 75.0f;
			}
		}
		NMPLog.i(TAG, "origin string="+curData.getRegionAttribute("origin")+" left="+left+" top="+top);
		
		// An "auto" extent spans the full video width and 10% of its height.
		if( curData.getRegionAttribute("extent").equalsIgnoreCase("auto") ){
			width = 100.0f;
			height = 10.0f;
		} else {
			try{
				String[] extent = curData.getRegionAttribute("extent").split("[%]");
				if(extent.length == 2){
					if(Float.parseFloat(extent[0]) <= 100.0f)
					{
						width = Float.parseFloat(extent[0]);
					}
					if(Float.parseFloat(extent[1]) <= 100.0f)
					{
						height = Float.parseFloat(extent[1]);
					}
				}
			} catch(Exception e){
				NMPLog.e(TAG, "Could not extract extent values from " + curData.getRegionAttribute("extent"));
				width = 100.0f;
				height = 10.0f;
			}
		}
		NMPLog.i(TAG, "extent string="+curData.getRegionAttribute("extent")+" width="+width+" height="+height);
		
		view.setPadding(0, 0, 0, 0);
		
		// Treats the video area as centred, so the parent size is the area plus twice its offset.
		// Example: area 1920x1080 at (0,60), origin 10% 80%, extent 80% 10% gives totalHeight
		// 1200, pLeft 192, pTop 924, pRight 192 and pBottom 168.
		int totalWidth = mDisplayWidth + mDisplayX * 2, totalHeight = mDisplayHeight + mDisplayY * 2;
		float captionWidth = mDisplayWidth / 100.0f * width;
		float captionHeight = mDisplayHeight / 100.0f * height;
		
		float pTop =  mDisplayY + mDisplayHeight / 100.0f * top;
		float pLeft = mDisplayX + mDisplayWidth / 100.0f * left;
		float pRight = totalWidth - (pLeft + captionWidth);
		float pBottom = totalHeight - (pTop + captionHeight);
		
		NMPLog.d(TAG, "set Caption Padding : L:"+pLeft+" T:"+pTop+" R:"+pRight+" B:"+pBottom);
		// Padding shrinks the full-size view to the region box; the float values are truncated to
		// whole pixels.
		view.setPadding((int)pLeft, (int)pTop, (int)pRight, (int)pBottom);
	}
}
