/*
 * Button that paints itself in code: the constructor replaces the background with a rounded
 * primary-colour drawable and sets white text. When setChangeAlphaWhenPress has enabled it,
 * setPressed halves the alpha while the button is pressed.
 */
package com.rentaro.lieying.widgets.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.rentaro.lieying.R;

/**
 * A pill-shaped button in the primary colour that can dim while pressed.
 */
public class RoundButton extends AppCompatButton {
    private boolean changeAlphaWhenPress;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // A radius of 100 px: on a button up to 200 px tall that is at least half the height, so
        // the ends come out round.
        background.setCornerRadius(100f);
        setBackground(background);
        setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (changeAlphaWhenPress) {
            setAlpha(pressed ? 0.5f : 1f);
        }
    }
}
