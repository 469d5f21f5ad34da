/*
 * Draws a filled circle centred in the view. As one animator runs from 0 to 1 over 800 ms, the
 * circle grows and fades. Each animator frame stores the fraction in progress and asks for a
 * redraw, and onDraw reads that fraction. The listener must be set before startFinishAnimation,
 * because it is attached only to the animator created in that call.
 */
package com.ralvanix.android.clean.main.myview;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The full-screen "clean finished" animation: a circle grows from the middle over the screen,
 * then the listener is told.
 */
public class FinishAnimView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private FinishListener listener;

    /**
     * Told when the animation has ended.
     */
    public static class FinishListener extends AnimatorListenerAdapter {
    }

    public FinishAnimView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Takes effect only for animations started after this call, since it is read when
     * startFinishAnimation builds its animator.
     */
    public void setFinishAnimatorListener(FinishListener listener) {
        this.listener = listener;
    }

    public void startFinishAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Takes the view off the screen.
     */
    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 1 the radius is half the diagonal, the distance from the centre to each
        // corner, so the circle just covers the view; a 1080×1920 view gives about 1101 px.
        float radius = progress * (float) Math.hypot(getWidth(), getHeight()) / 2;
        // Alpha runs from 255 at the start down to 0 at the end, so the circle fades out as it
        // reaches the corners; at progress 0.5 it is 127.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
