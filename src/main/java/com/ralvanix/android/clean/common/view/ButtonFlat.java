/*
 * Flat text button that replaces the TextButton defaults with a transparent background, blue text
 * and a translucent grey ripple. It draws the ripple itself as a growing circle and fires the
 * click listener once the circle spans the width.
 */
package com.ralvanix.android.clean.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvanix.android.clean.R;

/**
 * 扁平button
 */
public class ButtonFlat extends TextButton{
	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化默认的属性值
	 */
    @Override
    protected void initDefaults() {
        // super.initDefaults is not called, so the parent's blue base color and white text default
        // are not applied; the values below take their place.
        textView = new TextView(getContext());
        minHeightDp = 36;
        minWidthDp = 88;
        rippleSpeed = 6.0f;
        defaultTextColor = Color.parseColor("#1E88E5");
        backgroundRes = R.drawable.background_transparent;

        rippleColor = Color.parseColor("#88DDDDDD");
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) { 
        super.setBackgroundColor(color);
        if (!colorOverridden)
            rippleColor = Color.parseColor("#88DDDDDD");
    }

    /**
     * 绘制
     */
    @SuppressLint("DrawAllocation") 
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw ripple animation
        if(rippleX != -1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (rippleColor == null)
                paint.setColor(Color.parseColor("#88DDDDDD"));
            else 
                paint.setColor(rippleColor);
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
            // The radius grows only once it is past height / sizeDivisor. With rippleSpeed 6 and a
            // 300px width, a radius of 60 above that threshold needs 40 frames to reach the width.
            if(rippleRadius > getHeight() / sizeDivisor)
                rippleRadius+=rippleSpeed;
            // The ripple resets and the click fires only at the end of the animation, and only
            // while the button is enabled with fireClick set.
            if (rippleRadius >= getWidth()) {
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight() / sizeDivisor;
                if(isEnabled() && fireClick && clickListener != null)
                    clickListener.onClick(this);
            }
        }
        // Refresh
        invalidate ();
    }
}
