package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水波纹控件
 * A touch starts a ripple at the touch point; subclasses draw it growing in onDraw and, once it
 * has covered the view, run the click listener.
 */
public abstract class RippleView extends ThemedLayout {
    protected float rippleSpeed = 10f;
    protected float rippleX = -1;
    protected float rippleY = -1;
    protected float rippleRadius = -1;
    protected Integer rippleColor;
    protected int sizeDivisor = 3;
    protected boolean colorOverridden;
    protected boolean fireClick;
    protected OnClickListener clickListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rippleX = event.getX();
                rippleY = event.getY();
                rippleRadius = getHeight() / sizeDivisor;
                fireClick = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The click fires when the ripple ends, if the finger was lifted inside
                fireClick = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                rippleRadius++;
                break;
            case MotionEvent.ACTION_CANCEL:
                rippleX = -1;
                rippleRadius = -1;
                break;
        }
        return true;
    }

    /**
     * Draws the current ripple onto the bitmap.
     */
    public Bitmap maskBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor == null ? darkerColor(255) : rippleColor);
        canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
        return bitmap;
    }
}
