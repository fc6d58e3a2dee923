// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart, not served here): a
// View that keeps what it is given and draws the slices, the hole and the centre text simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A pie (doughnut) chart. Slices start at the top and run clockwise; a highlighted slice is drawn
 * pushed out. highlightValue tells the selection listener which entry object was highlighted.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The description and legend are kept only so callers can configure them: onDraw never draws
     * either, whereas MPAndroidChart draws both when they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private CharSequence centerText = "";
    private float centerTextSizeDp = 12f;
    private int centerTextColor = Color.BLACK;
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Sets the data and clears the highlight. */
    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /**
     * Highlights the slice with index x of the data set, and tells the listener the entry; an
     * index with no slice clears the highlight and the listener is told that nothing is selected.
     */
    public void highlightValue(float x, int dataSetIndex) {
        int index = (int) x;
        if (data == null || dataSetIndex != 0 || index < 0 || index >= data.getDataSet().getEntryCount()) {
            highlighted = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            PieEntry entry = data.getDataSet().getEntryForIndex(index);
            highlighted = new Highlight(x, entry.getY(), dataSetIndex);
            if (selectionListener != null) selectionListener.onValueSelected(entry, highlighted);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float shift = dp(8f);
        float radius = Math.min(width, height) / 2f - shift;
        if (radius <= 0f) return;

        if (data != null && data.getYValueSum() > 0f) {
            PieDataSet set = data.getDataSet();
            float sum = data.getYValueSum();
            float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
            float angle = 270f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
                float r = highlighted != null && (int) highlighted.getX() == i ? radius + shift : radius;
                oval.set(cx - r, cy - r, cx + r, cy + r);
                slicePaint.setColor(set.getColor(i));
                if (sweep > gap) canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, slicePaint);
                if (set.isDrawValuesEnabled()) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float labelRadius = radius * (1f + holeRadiusPercent / 100f) / 2f;
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Draws the raw float through String.valueOf, whereas MPAndroidChart formats
                    // slice values through the data set's value formatter.
                    canvas.drawText(String.valueOf(set.getEntryForIndex(i).getY()),
                            cx + (float) Math.cos(mid) * labelRadius,
                            cy + (float) Math.sin(mid) * labelRadius, textPaint);
                }
                angle += sweep;
            }
        }

        float holeRadius = radius * holeRadiusPercent / 100f;
        slicePaint.setColor(holeColor);
        canvas.drawCircle(cx, cy, holeRadius, slicePaint);

        if (centerText.length() > 0 && holeRadius > 0f) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSizeDp));
            textPaint.setTextAlign(Paint.Align.LEFT);
            int textWidth = Math.max(1, (int) (holeRadius * 2f * 0.9f));
            StaticLayout layout = StaticLayout.Builder
                    .obtain(centerText, 0, centerText.length(), textPaint, textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
