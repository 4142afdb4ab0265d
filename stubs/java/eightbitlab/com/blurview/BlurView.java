// Stand-in for the blurview library (not served): a FrameLayout that draws, behind its children,
// a blurred copy of the root view's area under it, tinted with the overlay colour.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;

    private ViewGroup root;
    private Drawable frameClearDrawable;
    private RenderScriptBlur algorithm;
    private float radius = 16f;
    private int overlayColor;
    private boolean autoUpdate = true;
    private boolean fixedMatrix;
    private boolean drawing;
    private Bitmap blurred;
    private int[] offset;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView) {
        root = rootView;
        blurred = null;
        offset = null;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur blurAlgorithm) {
        algorithm = blurAlgorithm;
        return this;
    }

    public BlurView setBlurRadius(float blurRadius) {
        radius = blurRadius;
        return this;
    }

    public BlurView setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        fixedMatrix = hasFixedTransformationMatrix;
        return this;
    }

    /**
     * The library refreshes the blur from a pre-draw listener on the root; here it is redone only
     * when this view itself draws, so a root change that does not invalidate this view leaves the
     * old blur showing.
     */
    @Override
    public void draw(Canvas canvas) {
        // The root view draws this view too: that inner call draws nothing.
        if (drawing) {
            return;
        }
        if (root != null && algorithm != null && getWidth() > 0 && getHeight() > 0
                && (autoUpdate || blurred == null)) {
            blurred = algorithm.blur(capture(), radius);
        }
        if (blurred != null) {
            canvas.save();
            canvas.scale((float) getWidth() / blurred.getWidth(), (float) getHeight() / blurred.getHeight());
            canvas.drawBitmap(blurred, 0f, 0f, null);
            canvas.restore();
        }
        canvas.drawColor(overlayColor);
        super.draw(canvas);
    }

    // The root's pixels under this view, drawn at 1/SCALE of their size.
    private Bitmap capture() {
        if (offset == null || !fixedMatrix) {
            int[] own = new int[2];
            int[] rootLocation = new int[2];
            getLocationInWindow(own);
            root.getLocationInWindow(rootLocation);
            offset = new int[]{own[0] - rootLocation[0], own[1] - rootLocation[1]};
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(-offset[0], -offset[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
            frameClearDrawable.draw(canvas);
        }
        drawing = true;
        try {
            root.draw(canvas);
        } finally {
            drawing = false;
        }
        return bitmap;
    }
}
