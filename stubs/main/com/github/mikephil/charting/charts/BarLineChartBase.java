/**
 * Stand-in for MPAndroidChart's BarLineChartBase: what the bar and line chart views share. Keeps the data it is
 * given and draws it plainly on its canvas (axes, labels, grid, limit lines, description, legend; the subclass
 * draws the data sets). A tap selects the value at the tapped X index and calls the selection listener. The
 * stand-in does not zoom: the scale and pinch settings are taken and have no effect.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

public abstract class BarLineChartBase<D extends ChartData<?>> extends View {
    private static final int Y_LABEL_COUNT = 5;
    private static final int TEXT_COLOR = Color.rgb(85, 85, 85);
    private static final int GRID_COLOR = Color.rgb(200, 200, 200);

    protected D data;
    protected Highlight highlight;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /** Share of the data area shown from the left, 0..1 (animateX runs it up to 1). */
    protected float phaseX = 1f;
    /** Shown X and Y ranges, worked out from the data and the X axis settings. */
    protected float xMin, xMax, yMin, yMax;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private String noDataText = "";
    private String description = "";
    private boolean touchEnabled = true;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener selectedListener;
    private ValueAnimator animator;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(dp(10f));
    }

    /** Draws the data sets into the data area (already clipped). */
    protected abstract void drawData(Canvas canvas);

    /** The X range shown: {min, max} for count X values. */
    protected abstract float[] defaultXRange(int count);

    public void setData(D data) {
        stopAnimation();
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    /** Drops the data; the no-data text shows again. */
    public void clear() {
        stopAnimation();
        this.data = null;
        this.highlight = null;
        invalidate();
    }

    /** Ranges are worked out from the data at each drawing, so this only redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** When false, taps select nothing. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Taken; the stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Taken; the stand-in does not zoom. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Taken; the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        stopAnimation();
        phaseX = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phaseX = 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectAt(event.getX());
        }
        return true;
    }

    /** Selects the first value found at the X index under the tapped x, or nothing when there is none. */
    private void selectAt(float x) {
        computeLayout();
        RectF c = viewPortHandler.getContentRect();
        int xIndex = Math.round(xMin + (x - c.left) / c.width() * (xMax - xMin));
        List<? extends IDataSet<?>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                if (e.getXIndex() == xIndex) {
                    highlight = new Highlight(xIndex, i);
                    invalidate();
                    if (selectedListener != null) {
                        selectedListener.onValueSelected(e, i, highlight);
                    }
                    return;
                }
            }
        }
        highlight = null;
        invalidate();
        if (selectedListener != null) {
            selectedListener.onNothingSelected();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (!TextUtils.isEmpty(noDataText)) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        computeLayout();
        RectF c = viewPortHandler.getContentRect();
        drawAxes(canvas, c);
        int save = canvas.save();
        canvas.clipRect(c.left, c.top, c.left + c.width() * phaseX, c.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawLimitLines(canvas, c);
        drawDescription(canvas);
        drawLegend(canvas, c);
    }

    /** Works out the shown ranges and the data area from the data, the axes and the view's size. */
    private void computeLayout() {
        int count = data.getXVals().size();
        float[] range = defaultXRange(count);
        xMin = range[0];
        xMax = Math.max(range[1], xMin + 1f);
        float min = 0f;
        float max = 0f;
        for (IDataSet<?> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= min) {
            max = min + 1f;
        }
        yMin = min;
        yMax = max + (max - min) * 0.1f; // room for the value texts

        float pad = dp(8f);
        float labelHeight = textHeight();
        float left = getPaddingLeft() + pad + yLabelWidth(axisLeft);
        float right = getWidth() - getPaddingRight() - pad - yLabelWidth(axisRight);
        float top = getPaddingTop() + pad + (TextUtils.isEmpty(description) ? 0f : labelHeight);
        float bottom = getHeight() - getPaddingBottom() - pad - labelHeight - dp(4f)
                - (isLegendShown() ? labelHeight + pad : 0f);
        viewPortHandler.setContentRect(left, top, Math.max(right, left + 1f), Math.max(bottom, top + 1f));
    }

    protected float toPx(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    protected float toPy(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    protected float dp(float value) {
        return value * density;
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The value written plainly: whole numbers without decimals, others with one. */
    protected static String plain(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    /** The text drawn for a data set's value: its formatter's, or the plain value. */
    protected String valueText(IDataSet<?> set, Entry e, int dataSetIndex, float value) {
        ValueFormatter f = set.getValueFormatter();
        return f != null ? f.getFormattedValue(value, e, dataSetIndex, viewPortHandler) : plain(value);
    }

    private float yLabelValue(int i) {
        return yMin + i * (yMax - yMin) / (Y_LABEL_COUNT - 1);
    }

    private String yLabel(YAxis axis, float value) {
        YAxisValueFormatter f = axis.getValueFormatter();
        return f != null ? f.getFormattedValue(value, axis) : plain(value);
    }

    private float yLabelWidth(YAxis axis) {
        float width = 0f;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            width = Math.max(width, textPaint.measureText(yLabel(axis, yLabelValue(i))));
        }
        return width > 0f ? width + dp(4f) : 0f;
    }

    private String xLabel(int index) {
        String original = data.getXVals().get(index);
        XAxisValueFormatter f = xAxis.getValueFormatter();
        return f != null ? f.getXValue(original, index, viewPortHandler) : original;
    }

    private void drawAxes(Canvas canvas, RectF c) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(GRID_COLOR);
        float labelHeight = textHeight();
        float textOffset = labelHeight / 2f - textPaint.getFontMetrics().descent;

        // Y: grid lines and labels on both sides
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yLabelValue(i);
            float y = toPy(value);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, y, c.right, y, paint);
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(yLabel(axisLeft, value), c.left - dp(4f), y + textOffset, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(yLabel(axisRight, value), c.right + dp(4f), y + textOffset, textPaint);
        }

        // X: labels below the data area, thinned out so that they do not overlap
        List<String> xVals = data.getXVals();
        int first = Math.max(0, (int) Math.ceil(xMin));
        int last = Math.min(xVals.size() - 1, (int) Math.floor(xMax));
        float widest = 0f;
        for (int i = first; i <= last; i++) {
            widest = Math.max(widest, textPaint.measureText(xLabel(i)));
        }
        float slot = c.width() / (xMax - xMin);
        int step = Math.max(1, (int) Math.ceil((widest + dp(4f)) / slot));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= last; i += step) {
            float x = toPx(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            canvas.drawText(xLabel(i), x, c.bottom + dp(4f) + labelHeight - textPaint.getFontMetrics().descent, textPaint);
        }

        // axis lines
        paint.setColor(TEXT_COLOR);
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
    }

    private void drawLimitLines(Canvas canvas, RectF c) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float limit = line.getLimit();
            if (limit < yMin || limit > yMax) {
                continue;
            }
            float y = toPy(limit);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(c.left, y, c.right, y, paint);
            paint.setPathEffect(null);
            if (!TextUtils.isEmpty(line.getLabel())) {
                canvas.drawText(line.getLabel(), c.left + dp(4f), y - dp(2f), textPaint);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - dp(8f),
                getPaddingTop() + dp(8f) + textHeight() - textPaint.getFontMetrics().descent, textPaint);
    }

    private boolean isLegendShown() {
        if (!legend.isEnabled() || data == null) {
            return false;
        }
        for (IDataSet<?> set : data.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /** One coloured square and the label for each labelled data set, in a row under the X labels. */
    private void drawLegend(Canvas canvas, RectF c) {
        if (!isLegendShown()) {
            return;
        }
        float labelHeight = textHeight();
        float y = getHeight() - getPaddingBottom() - dp(8f);
        float x = c.left;
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (IDataSet<?> set : data.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - labelHeight * 0.7f, x + labelHeight * 0.7f, y, paint);
            x += labelHeight;
            canvas.drawText(set.getLabel(), x, y - textPaint.getFontMetrics().descent, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(12f);
        }
    }
}
