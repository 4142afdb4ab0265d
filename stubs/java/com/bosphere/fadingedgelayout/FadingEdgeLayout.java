// Stand-in for the fadingedgelayout library (not served): a FrameLayout that fades its children
// out towards the chosen edges, over the given sizes in pixels.
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {
    private final boolean[] edges = new boolean[4];
    private final int[] sizes = new int[4];
    private final Paint paint = new Paint();

    /**
     * Here attrs only reach FrameLayout, so no edge fades until setFadeEdges and setFadeSizes are
     * called; the library itself reads its fade edges and sizes from XML attributes.
     */
    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        edges[0] = top;
        edges[1] = left;
        edges[2] = bottom;
        edges[3] = right;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizes[0] = top;
        sizes[1] = left;
        sizes[2] = bottom;
        sizes[3] = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (edges[0]) fade(canvas, 0, 0, 0, sizes[0], 0, 0, w, sizes[0]);
        if (edges[1]) fade(canvas, 0, 0, sizes[1], 0, 0, 0, sizes[1], h);
        if (edges[2]) fade(canvas, 0, h, 0, h - sizes[2], 0, h - sizes[2], w, h);
        if (edges[3]) fade(canvas, w, 0, w - sizes[3], 0, w - sizes[3], 0, w, h);
        canvas.restoreToCount(layer);
    }

    // Erases the band (left, top, right, bottom): fully at (x0, y0), not at all at (x1, y1).
    private void fade(Canvas canvas, int x0, int y0, int x1, int y1,
                      int left, int top, int right, int bottom) {
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setShader(new LinearGradient(x0, y0, x1, y1, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
