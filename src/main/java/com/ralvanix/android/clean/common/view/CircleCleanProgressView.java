/*
 * Circular progress dial with a white outline, a ring of tick marks every 4 degrees that turn
 * yellow clockwise from the top as far as the progress reaches, and a centered number with a
 * smaller percent sign. setProgress turns a 0-100 value into a sweep angle and label text, then
 * requests a redraw. onSizeChanged fixes the center and radius, and onDraw paints ticks, outline
 * and label in that order.
 */
package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆圈显示进度
 */
public class CircleCleanProgressView extends View {
	private String percentText = "0";
	private String percentSymbol = "%";

	private int centerX, centerY;
	private int radius, innerRadius;
	private Paint trackPaint, progressPaint;
	private TextPaint percentPaint, symbolPaint;
	private int sweepAngle;

	public CircleCleanProgressView(Context context) {
		super(context);
		initPaints(context, null, 0);
	}
	public CircleCleanProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs, 0);
	}
	public CircleCleanProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context, attrs, defStyle);
	}

	//测量控件尺寸
	private int measureSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		// EXACTLY uses the parent's size, AT_MOST caps it at 500px and UNSPECIFIED falls back to
		// 500px; width and height are measured independently.
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		} else if (mode == MeasureSpec.AT_MOST) {
			return Math.min(500, size);
		} else {
			return 500;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(widthMeasureSpec),
				measureSize(heightMeasureSpec));
	}

	//转换单位SP为PX
	public static int spToPx(Context context, float sp) {
		// scaledDensity includes the user's font scale, so text sizes follow the system font
		// setting.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}
	
	//根据圆心,角度,半径,计算点的坐标
	private Point pointOnCircle(double x0, double y0, int degree, int radius) {
		// Angles run clockwise on screen because y grows downward: -90 degrees is the top and 0 is
		// the right.
		int x = (int) (x0 + radius * Math.cos(degree * Math.PI / 180));
		int y = (int) (y0 + radius * Math.sin(degree * Math.PI / 180));
		return new Point(x, y);
	}

	//画笔属性设置
	private void initPaints(Context context, AttributeSet attrs, int defStyle) {
		trackPaint = new Paint();
		trackPaint.setColor(0x88ffffff);
		trackPaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(3.0f);
		
		progressPaint = new Paint();
		progressPaint.setColor(0xffffffff);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(4.0f);
		progressPaint.setStyle(Paint.Style.STROKE);

		percentPaint = new TextPaint();
		percentPaint.setColor(0xffffffff);
		percentPaint.setAntiAlias(true);
		percentPaint.setTextSize(spToPx(context, 45));

		symbolPaint = new TextPaint();
		symbolPaint.setColor(0xffffffff);
		symbolPaint.setAntiAlias(true);
		symbolPaint.setTextSize(spToPx(context, 22));
	}
	// 设置最外圆画笔,彩圈的样式
	private void drawOutline(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, radius, progressPaint);
	}
	// 设置刻度线画笔
	private void drawTicks(Canvas canvas) {
		// The same paint is recolored twice per draw: yellow for the reached ticks, then white for
		// the rest.
		trackPaint.setColor(0xffffff00);
		int angle = 0;
		// At progress 50 the sweep is 180, so yellow ticks run from -90 to 90 and angle ends at
		// 94. At progress 0 one yellow tick is still drawn at the top.
		for (int tick = -90; tick <= sweepAngle - 90; tick += 4) {
			Point outerPoint = pointOnCircle(centerX, centerY, tick,
					(radius * 8 / 10));
			Point innerPoint = pointOnCircle(centerX, centerY, tick,
					(radius * 9 / 10));
			canvas.drawLine(outerPoint.x, outerPoint.y, innerPoint.x,
					innerPoint.y, trackPaint);
			angle = tick + 4;
		}
		trackPaint.setColor(0xffffffff);
		// Starts after the last yellow tick.
		while (angle <= 270) {
			Point outerPoint = pointOnCircle(centerX, centerY, angle,
					(radius * 8 / 10));
			Point innerPoint = pointOnCircle(centerX, centerY, angle,
					(radius * 9 / 10));
			canvas.drawLine(outerPoint.x, outerPoint.y, innerPoint.x,
					innerPoint.y, trackPaint);
			angle += 4;
		}
	}

	private void drawLabel(Canvas canvas) {
		int textWidth = (int) percentPaint.measureText(percentText);
		// ascent is negative, so this sum is usually negative; subtracting half of it moves the
		// baseline down, which centers the digits vertically.
		int textHeight = (int) percentPaint.ascent() + (int) percentPaint.descent();
		int symbolWidth = (int) symbolPaint.measureText(percentSymbol);
		canvas.drawText(
				percentText,
				centerX - (textWidth + symbolWidth) / 2,
				centerY - (textHeight / 2), percentPaint);
		// The symbol starts where the number ends, so number and symbol are centered as one block
		// around centerX.
		canvas.drawText(
				percentSymbol,
				textWidth + (centerX - (symbolWidth + textWidth) / 2),
				centerY - (textHeight / 2), symbolPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTicks(canvas);
		drawOutline(canvas);
		drawLabel(canvas);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		// Only the width is used: w = 500 gives centerX 250, then 250 * 2 / 30 = 16, so radius is
		// 234.
		radius = w / 2 - (centerX * 2 / 30);
		innerRadius = w / 2 - (centerX * 2 / 30);
	}
	
	//设置进度值
	public void setProgress(int progress) {
		// Integer math: progress 33 gives 11880 / 100 = 118 degrees; values are not clamped.
		this.sweepAngle = (progress * 360 / 100);
		this.percentText = String.valueOf(progress);
		invalidate();
	}
}
