// Stand-in for MPAndroidChart (not served): a pie of its entries from the top clockwise, each
// slice in proportion to its value, with an optional hole (radius in percent of the pie's) and
// an optional ring around it drawn with the hole's colour at the given alpha. It draws no labels,
// values, description or legend, and takes no touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean drawHole = true;
    private boolean drawSlicesUnderHole;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text in the middle of the chart.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntries().size(); i++) total += set.getEntries().get(i).getValue();
        if (total <= 0f) return;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        boolean ring = drawHole && !drawSlicesUnderHole;
        float ringWidth = radius * (1f - holeRadius / 100f);
        float r = ring ? radius - ringWidth / 2f : radius;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(ringWidth);
        // The space between slices is in pixels at the outer edge, turned into degrees.
        float gap = (float) Math.toDegrees(set.getSliceSpace() / radius);
        int slices = 0;
        for (int i = 0; i < set.getEntries().size(); i++) if (set.getEntries().get(i).getValue() > 0f) slices++;
        float angle = 270f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / total * 360f;
            if (sweep <= 0f) continue;
            paint.setColor(set.getColor(i));
            float drawn = slices > 1 ? Math.max(0f, sweep - gap) : sweep;
            canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, !ring, paint);
            angle += sweep;
        }
        if (!drawHole || Color.alpha(holeColor) == 0 && transparentCircleAlpha == 0) return;
        paint.setStyle(Paint.Style.FILL);
        if (transparentCircleRadius > holeRadius && transparentCircleAlpha > 0) {
            // The ring takes the hole colour here, unlike MPAndroidChart, where the transparent
            // circle has its own colour, white unless setTransparentCircleColor changes it.
            paint.setColor(holeColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
    }
}
