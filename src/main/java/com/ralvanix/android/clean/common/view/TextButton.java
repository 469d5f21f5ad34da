/*
 * Button that centers one TextView over the ripple background. initDefaults creates the TextView
 * and sets white text, a rectangular background and 80x36dp minimums. initAttributes then copies
 * android:text, textSize and textColor from XML onto it and adds it as a child. While a ripple is
 * active, onDraw paints the bitmap from createBackgroundBitmap, inset by 6dp.
 */
package com.ralvanix.android.clean.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.DimenUtil;

/**
 * 文本按钮
 */
public class TextButton extends BaseButton {
	protected TextView textView;
    protected int defaultTextColor;

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDefaults() {
        // Keeps BaseButton's blue base color before the fields below are overridden.
        super.initDefaults();

        textView = new TextView(getContext());
        defaultTextColor = Color.WHITE;

        rippleSpeed = 5.5f;
        minWidthDp = 80;
        minHeightDp = 36;

        backgroundRes = R.drawable.background_button_rectangle;
    }

    @SuppressWarnings ("deprecation")
	@Override
    protected void initAttributes(AttributeSet attrs) {
        // Applies the minimum sizes and background first; attrs must not be null, because every
        // lookup below reads from it.
        super.initAttributes (attrs);

        if (isInEditMode())
            textView = new TextView(getContext());

        // Retrieve text from attributes
        int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
        String text;
        if (textId != -1)
            text = getResources().getString(textId);
        else text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if(text != null)
            textView.setText(text);

        // Retrieve text size from attributes
        String textSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
        // Size and color are applied only when the XML gives text; otherwise the TextView keeps
        // its defaults.
        if(text != null && textSize != null) {
            // A reference appears as @ followed by the decimal resource id, which is parsed and
            // resolved to pixels.
            if (textSize.startsWith("@")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(
                                Integer.valueOf(textSize.substring(1))
                                )
                        );

            } else {
                // Drops the two-letter unit, so 14sp or 14.0dp becomes 14 and is applied in scaled
                // pixels, TextView's default unit.
                textView.setTextSize(Float.parseFloat(textSize.substring(0, textSize.length() - 2)));
            }
        }
        
        int textColorId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", -1);
        if(text != null && textColorId != -1)
            textView.setTextColor(getResources().getColor(textColorId)); 
        else  if(text != null){
            String textColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
            // Color.parseColor is skipped in edit mode, and a missing literal also falls back to
            // defaultTextColor.
            if(textColor != null && !isInEditMode()) {
                textView.setTextColor(Color.parseColor(textColor));
            }else{
                textView.setTextColor(defaultTextColor);
            }
        }

        textView.setTypeface(null, Typeface.NORMAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centers the label in the button.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(
                DimenUtil.dpToPx(5, getResources()),
                DimenUtil.dpToPx(5, getResources()),
                DimenUtil.dpToPx(5, getResources()),
                DimenUtil.dpToPx(5, getResources())
        );
        textView.setLayoutParams(params);
        addView(textView);
    }

    @Override
    public TextView getTextView() {
        return textView;
    }
    @SuppressLint("DrawAllocation") 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rippleX != -1) {
        	//绘制水纹位图
            canvas.drawBitmap(createBackgroundBitmap(),
                    new Rect(0, 0, getWidth() - DimenUtil.dpToPx(6, getResources()),
                            getHeight() - DimenUtil.dpToPx(7, getResources())),
                    new Rect(DimenUtil.dpToPx(6, getResources()),
                            DimenUtil.dpToPx(6, getResources()),
                            getWidth() - DimenUtil.dpToPx(6, getResources()),
                            getHeight() - DimenUtil.dpToPx(7, getResources())), null);
        }

        // Invalidating on every frame keeps onDraw running, so the ripple keeps animating.
        invalidate();
    }

    //设置按钮是否生效
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // Alpha 25 of 255 leaves the disabled background at about 10% opacity.
        if (enabled)
            getBackground().setAlpha(255);
        else
            getBackground().setAlpha(25);
    }

    //设置文本按钮上的文字
    public void setText(String text) {
        this.textView.setText(text);
    }

    //设置字体颜色
    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }
    //设置字体大小
    public void setTextSize(float size) {
        this.textView.setTextSize(size);
    }
}
