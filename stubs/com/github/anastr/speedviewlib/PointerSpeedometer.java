/* Stand-in for the speedometer view library (not on Maven Central): shows the value and its unit
 * as text in a circle. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private String unit = "";

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value is set at once and redrawn, unlike the SpeedView library, whose speedTo moves the
     * pointer toward the new value in an animation.
     */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getWidth() / 20f);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawCircle(cx, cy, Math.min(cx, cy) * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 6f);
        canvas.drawText(speed + unit, cx, cy + paint.getTextSize() / 3, paint);
    }
}
