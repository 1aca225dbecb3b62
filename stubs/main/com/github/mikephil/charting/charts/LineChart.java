/**
 * Stand-in for MPAndroidChart's LineChart: draws each data set as a line through its points in X order, with a
 * circle at each point and, if asked, the area under the line filled; a selected X index gets an upright line.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] defaultXRange(int count) {
        return count > 1 ? new float[]{0f, count - 1f} : new float[]{-0.5f, 0.5f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        RectF c = viewPortHandler.getContentRect();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            List<Entry> entries = new ArrayList<>(set.getEntries());
            if (entries.isEmpty()) {
                continue;
            }
            // Sorts a copy by X index so the line always runs left to right; the library draws
            // entries in list order and leaves sorting to the caller.
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return a.getXIndex() - b.getXIndex();
                }
            });
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    line.moveTo(toPx(e.getXIndex()), toPy(e.getVal()));
                } else {
                    line.lineTo(toPx(e.getXIndex()), toPy(e.getVal()));
                }
            }
            int color = set.getColor(0);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toPx(entries.get(entries.size() - 1).getXIndex()), toPy(Math.max(yMin, 0f)));
                fill.lineTo(toPx(entries.get(0).getXIndex()), toPy(Math.max(yMin, 0f)));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            paint.setColor(color);
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);

            float radius = dp(set.getCircleRadius());
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = toPx(e.getXIndex());
                float y = toPy(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(valueText(set, e, s, e.getVal()), x, y - radius - dp(2f), textPaint);
                }
            }
            textPaint.setTextSize(dp(10f));

            if (highlight != null && highlight.getDataSetIndex() == s) {
                float x = toPx(highlight.getXIndex());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                // Draws only an upright dark grey line; the library uses the set's highlight
                // colour and by default also draws a line across at the selected value.
                paint.setColor(Color.DKGRAY);
                paint.setPathEffect(set.getDashPathEffectHighlight());
                canvas.drawLine(x, c.top, x, c.bottom, paint);
                paint.setPathEffect(null);
            }
        }
    }
}
