/*
 * Abstract ripple-based button that sets its base color to blue by default, applies XML attributes
 * right after construction and builds the bitmap that subclasses draw while a ripple runs.
 */
package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvanix.android.clean.common.util.DimenUtil;

/**
 * 基础按钮
 */
public abstract class BaseButton extends RippleView{
	
	public BaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	//初始化默认属性值
	@Override
	protected void initDefaults() {
        baseColor = Color.parseColor("#2196f3");
	}
	
	//初始化属性
	protected void initAttributes(AttributeSet attrs) {
		setAttributes(attrs);
	}
	
	/**
	 * 创建背景位图
	 */
    public Bitmap createBackgroundBitmap() {
        // Bitmap.createBitmap throws for a zero or negative size, so the view must be wider than
        // 6dp and taller than 7dp when this is called.
        Bitmap bitmap = Bitmap.createBitmap(getWidth()
                - DimenUtil.dpToPx(6, getResources()),
                getHeight() - DimenUtil.dpToPx(7, getResources()),
                Bitmap.Config.ARGB_8888);
        return maskBitmap(bitmap);
    }
    
    /**
     * 获取文本控件
     */
    public abstract TextView getTextView();
}
