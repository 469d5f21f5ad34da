/*
 * Animated progress arc with a dot at its leading edge, starting at the top and running clockwise.
 * animateTo plays a one-shot 4 second ease-in-out sweep to a fixed angle. startSweep plays an
 * endlessly restarting 4.5 second sweep whose target is re-read from an AngleProvider at the end
 * of each pass. Both animations only write sweepAngle and call invalidate, and onDraw recomputes
 * the geometry from the current size on every frame.
 */
package com.ralvanix.android.clean.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ralvanix.android.clean.R;

/**
 * 圆圈清理展示进度控件类
 */
public class CircleCleanView extends View {
	private static final String TAG = CircleCleanView.class.getSimpleName();
	private AngleProvider angleProvider;
	private SweepAnimation sweepAnimation;
	private boolean animating;
	private boolean repeat;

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

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float dotX;
	private float dotY;
	private int arcColor;

	/**
	 * Supplies the sweep target in degrees; it is queried when a SweepAnimation is created and
	 * again near the end of each cycle.
	 */
	public interface AngleProvider {
		float getAngle();
	}

	public CircleCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcColor = this.getResources().getColor(R.color.white);
		repeat = false;
		animating = false;
		initPaints();
	}

	private void updateRect() {

		// Fits the circle in 90% of the smaller side: 400x300 gives min 270, radius 135, dot
		// radius 9 and stroke width 4.
		int widthRect = (int) (this.getWidth() * .90);
		int heightRect = (int) (this.getHeight() * .90);
		int minRect = (widthRect <= heightRect) ? widthRect : heightRect;
		centerX = this.getWidth() / 2;
		centerY = this.getHeight() / 2;
		radius = minRect / 2;
		dotRadius = (int) (radius * 0.07);
		strokeWidth = (int) (radius * 0.03);

		left = centerX - radius;
		right = centerX + radius;

		top = centerY - radius;
		bottom = centerY + radius;

	}

	private void drawProgressArc(Canvas canvas) {
		canvas.drawArc(new RectF(left, top, right, bottom), -90, sweepAngle,
				false, arcPaint);
	}

	@TargetApi(11)
	private void initPaints() {
		arcPaint.setColor(arcColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		dotPaint.setColor(this.getResources().getColor(R.color.white));
		dotPaint.setStyle(Paint.Style.FILL);
	}

	@TargetApi(11)
	private void drawDot(Canvas canvas) {
		float angle;
		// While animateTo runs, the dot follows the growing arc; otherwise it sits at targetAngle,
		// even while a sweep is repainting the arc.
		if (animating) {
			angle = sweepAngle;
		} else {
			angle = targetAngle;
		}

		// sin(a) and sin(a - 90 degrees) = -cos(a) put angle 0 at the top and 90 at the right,
		// matching the arc that starts at -90.
		dotX = (float) Math.sin(Math.toRadians(angle)) * radius + centerX;
		dotY = (float) Math.sin(Math.toRadians(angle) - Math.PI / 2) * radius + centerY;
		canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

	}

	public void animateTo(int angle, Animation.AnimationListener listener) {
		// sweepAngle and targetAngle are set to the end value at once; the animation overwrites
		// sweepAngle from its first frame.
		sweepAngle = angle;
		targetAngle = sweepAngle;
		animating = true;
		AngleAnimation angleAnimation = new AngleAnimation(angle, 4000);
		angleAnimation.setAnimationListener(listener);
		startAnimation(angleAnimation);
	}


	public void startSweep(AngleProvider provider) {
		// Only the first call starts a sweep; sweepAnimation is never cleared, so later providers
		// are ignored.
		if (sweepAnimation == null) {
			sweepAnimation = new SweepAnimation(4500, provider);
			startAnimation(sweepAnimation);
		}
	}

	/**
	 * 角度
	 */
	class AngleAnimation extends Animation {

		float target;

		public AngleAnimation(int targetAngle, long duration) {
			this.target = targetAngle;
			this.setDuration(duration);
			this.setInterpolator(new AccelerateDecelerateInterpolator());
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			sweepAngle = target * interpolatedTime;
			invalidate();
			// A value within 0.001 of 1 counts as the last frame.
			if ((1.0f - interpolatedTime) < 0.001f) {
				animating = false;
				if (repeat && angleProvider != null) {
					startSweep(angleProvider);
				}
			}
		}

	}

	class SweepAnimation extends Animation {

		AngleProvider provider;
		float target;

		private void updateTarget() {
			target = provider.getAngle();
			targetAngle = target;
		}

		private SweepAnimation(long duration, AngleProvider provider) {
			this.provider = provider;
			updateTarget();
			setDuration(duration);
			setRepeatMode(Animation.RESTART);
			setRepeatCount(Animation.INFINITE);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			sweepAngle = target * interpolatedTime;
			invalidate();
			if ((1.0f - interpolatedTime) < 0.001f) {
				updateTarget();
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateRect();
		// initPaints runs after updateRect so the stroke width matches the current radius; the
		// call in the constructor ran with a width of 0.
		initPaints();
		drawProgressArc(canvas);
		drawDot(canvas);
	}

}
