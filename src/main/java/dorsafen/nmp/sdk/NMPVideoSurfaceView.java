/*
 * Sizes the engine's render surface to the video. setVideoSize and setVideoScalingMode store their
 * values and request a new layout, and onMeasure then fits the video's aspect ratio to the space
 * the parent offers. Until both video dimensions are positive, the default measurement is kept as
 * it is.
 */
package dorsafen.nmp.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the engine renders to. It measures itself to the video's aspect ratio: inside
 * the space given (scale to fit) or over it (scale to fit with cropping).
 */
public class NMPVideoSurfaceView extends SurfaceView {
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    public NMPVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoScalingMode(int mode) {
        mScalingMode = mode;
        requestLayout();
    }

    void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            // The aspect ratios are compared by cross-multiplying in long, which avoids both
            // division and int overflow.
            boolean wider = (long) mVideoWidth * height > (long) width * mVideoHeight;
            // For a 1920x1080 video in a 1000x1000 space, wider is true. Scale to fit gives a
            // height of 1000*1080/1920 = 562. Cropping instead gives a width of 1000*1920/1080 =
            // 1777, which is larger than the space.
            if (wider == (mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
