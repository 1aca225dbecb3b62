/**
 * Stand-in for MPAndroidChart's BarChart: draws one bar per entry at its X index (stacked entries as parts drawn
 * bottom-up in the data set's colours); a selected bar is shaded.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Gives each data set an equal slice of a group 1 minus its bar space wide, centred on the X
 * index; for example, two sets with bar space 0.2 draw bars from index−0.4 to index and from index
 * to index+0.4. The selected bar is shaded with one fixed translucent black, whatever the data
 * set's highlight settings.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True: values are written above their bar; false: inside its top. */
    public void setDrawValueAboveBar(boolean above) {
        this.drawValueAboveBar = above;
        invalidate();
    }

    @Override
    protected float[] defaultXRange(int count) {
        return new float[]{-0.5f, count - 0.5f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<IBarDataSet> sets = data.getDataSets();
        int setCount = sets.size();
        paint.setPathEffect(null);
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = sets.get(s);
            float groupWidth = 1f - set.getBarSpace();
            float barWidth = groupWidth / setCount;
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (BarEntry e : set.getEntries()) {
                float left = toPx(e.getXIndex() - groupWidth / 2f + s * barWidth);
                float right = toPx(e.getXIndex() - groupWidth / 2f + (s + 1) * barWidth);
                paint.setStyle(Paint.Style.FILL);
                float[] vals = e.getVals();
                if (vals == null) {
                    paint.setColor(set.getColor(0));
                    canvas.drawRect(left, toPy(Math.max(0f, e.getVal())), right, toPy(Math.min(0f, e.getVal())), paint);
                } else {
                    float base = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(left, toPy(base + vals[k]), right, toPy(base), paint);
                        base += vals[k];
                    }
                }
                if (highlight != null && highlight.getXIndex() == e.getXIndex() && highlight.getDataSetIndex() == s) {
                    paint.setColor(Color.argb(80, 0, 0, 0));
                    canvas.drawRect(left, toPy(Math.max(0f, e.getVal())), right, toPy(Math.min(0f, e.getVal())), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    float top = toPy(e.getVal());
                    float y = drawValueAboveBar ? top - dp(2f) : top + textPaint.getTextSize() + dp(2f);
                    canvas.drawText(valueText(set, e, s, e.getVal()), (left + right) / 2f, y, textPaint);
                }
            }
        }
        textPaint.setTextSize(dp(10f));
    }
}
