/*
 * Abstract RelativeLayout that gives subclasses a base color, minimum size and background
 * resource. initDefaults runs from the constructor, and setAttributes later applies those values
 * plus any android:background color from XML.
 */
package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralvanix.android.clean.common.util.DimenUtil;

/**
 * 主题控件布局
 */
public abstract class ThemedLayout extends RelativeLayout {
    protected int baseColor;
    public boolean selected = false;
    protected int minWidthDp;
    protected int minHeightDp;
    protected int backgroundRes = -1;
    public ThemedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before subclass constructor bodies and field initializers, so a subclass field
        // assigned in initDefaults keeps its value only if it has no initializer of its own.
        initDefaults();
    }

    protected abstract void initDefaults();
    
    protected void setAttributes(AttributeSet attrs) {
    	 setMinimumHeight(DimenUtil.dpToPx(minHeightDp, getResources()));
         setMinimumWidth(DimenUtil.dpToPx(minWidthDp, getResources()));
         if (backgroundRes != -1  && !isInEditMode())
             setBackgroundResource(backgroundRes);
         setBackgroundAttributes(attrs);
    }
    
    @SuppressWarnings("deprecation")
	protected void setBackgroundAttributes(AttributeSet attrs) {
		int backgroundId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        // Lookup order: a color resource reference first, then a literal integer color, then
        // baseColor as the fallback.
        if(backgroundId != -1) 
        	setBackgroundColor(getResources().getColor(backgroundId));
        else {
            int background = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (background != -1 && !isInEditMode())
    			setBackgroundColor(background);
            else {
                setBackgroundColor(baseColor);
            }
        }	
	}
    //颜色设置
    protected int darkerColor(int alpha) {
    	int red = (baseColor >> 16) & 0xFF;
    	int green = (baseColor >> 8) & 0xFF;
    	int blue = (baseColor >> 0) & 0xFF;
    	// Each channel drops by 30, floored at 0: baseColor #2196f3 becomes red 3, green 120 and
    	// blue 213, with the given alpha.
    	red = (red - 30 < 0 ? 0 : red - 30);
    	green = (green - 30 < 0 ? 0 : green - 30);
    	blue = (blue - 30 < 0 ? 0 : blue - 30);
    	return Color.argb(alpha, red, green, blue);
    }
}
