/*
 * Circle progress display without animations: a full ring in the ring color, a white arc running
 * clockwise from the top by sweepAngle, and a white dot. Callers in the package set sweepAngle and
 * targetAngle directly, and nothing here redraws when they change.
 */
package com.ralvanix.android.clean.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvanix.android.clean.R;

public class JunkCircleCleanView extends View {
	private static final String TAG = CircleCleanView.class.getSimpleName();

	public int duration = 4000;
	private boolean animating;

	float targetAngle;
	float sweepAngle = 0;
	private float left;
	private float right;
	private float bottom;
	private float top;
	private float centerX;
	private float centerY;
	private float radius;
	private int dotRadius;

	private int strokeWidth;

	private Paint arcPaint;
	private Paint dotPaint;
	private Paint ringPaint;

	private float dotX;
	private float dotY;

	private int dotColor;
	private int arcColor;
	private int ringColor;

	private Context context;

	public JunkCircleCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcColor = this.getResources().getColor(R.color.white);
		dotColor = this.getResources().getColor(R.color.white);
		ringColor = this.getResources().getColor(R.color.ring);
		animating = false;
		initPaints();
	}

	@TargetApi(11)
	private void initPaints() {
		arcPaint.setColor(arcColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		dotPaint.setColor(dotColor);
		dotPaint.setStyle(Paint.Style.FILL);
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
	}

	private void drawProgressArc(Canvas canvas) {
		canvas.drawArc(new RectF(this.left, this.top, this.right, this.bottom),
				-90, this.sweepAngle, false, this.arcPaint);
	}

	private void updateRect() {

		int widthRect = (int) (this.getWidth() * .90);
		int heightRect = (int) (this.getHeight() * .90);
		// Same sizing as the animated view but with a thicker stroke: a 200x200 view gives radius
		// 90, dot radius 6 and stroke width 4.
		int minRect = (widthRect <= heightRect) ? widthRect : heightRect;

		centerX = this.getWidth() / 2;
		centerY = this.getHeight() / 2;

		radius = minRect / 2;
		dotRadius = (int) (radius * 0.07);
		strokeWidth = (int) (radius * 0.05);
		this.left = centerX - radius;
		this.right = centerX + radius;
		this.top = centerY - radius;
		this.bottom = centerY + radius;

	}

    private void drawRing(Canvas canvas) {
        // Drawn first so the arc and the dot paint on top of the full ring.
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
    }

    @TargetApi(11) private void drawDot(Canvas canvas) {
		float angle;
		// animating is only ever assigned false in this class, so the dot is placed at
		// targetAngle, not at the end of the arc.
		if(animating) {
			angle = this.sweepAngle;
		}else {
			angle = targetAngle;
		}
		
		// Angle 0 maps to the top of the circle and 90 to the right, the same origin and direction
		// as the arc.
		this.dotX = (float) Math.sin(Math.toRadians(angle)) * radius + centerX;
		this.dotY = (float) Math.sin(Math.toRadians(angle) - Math.PI / 2) * radius + centerY;
        canvas.drawCircle(dotX, dotY, dotRadius, this.dotPaint);
    }

    
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.updateRect();
        // Paints are refreshed after updateRect so the ring and the arc use the stroke width for
        // the current size, not the 0 set in the constructor.
        this.initPaints();
        this.drawRing(canvas);
        this.drawProgressArc(canvas);
        this.drawDot(canvas);

    }
}
