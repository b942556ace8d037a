/*
 * A custom view that paints itself only in onDraw; setCurIndex is its one input, and each call
 * stores the index and invalidates so the next frame repaints with the new colors.
 */
package com.rentaro.lieying.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Four segments side by side; segments 0 up to the current index are lit, and index -1 lights
 * none.
 */
public class RHorizontalProgressBar extends View {
    private static final int SEGMENTS = 4;
    private static final int[] LIT_COLORS = {Color.parseColor("#E53935"), Color.parseColor("#FB8C00"),
            Color.parseColor("#7CB342"), Color.parseColor("#43A047")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int curIndex = -1;

    public RHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap between segments is half the view's height; at 1000x40 px the gap is 20 and each
        // segment is (1000 - 3*20) / 4 = 235 wide, so segment i starts at i*255 and the last ends
        // at 1000.
        float gap = getHeight() / 2f;
        float width = (getWidth() - gap * (SEGMENTS - 1)) / SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            // An index of 3 or more lights all four segments; LIT_COLORS is read only when i <=
            // curIndex, so its index stays within 0..3.
            paint.setColor(i <= curIndex ? LIT_COLORS[i] : Color.LTGRAY);
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
