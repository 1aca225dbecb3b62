/** Stand-in for WheelPicker's AbstractWheelDecor: a decoration the wheel draws over its current item's band. */
package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class AbstractWheelDecor {
    /**
     * Called with the canvas clipped to the current item's band; rectLast and rectNext are the bands of the items
     * before and after it.
     */
    public abstract void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint);
}
