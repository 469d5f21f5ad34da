/*
 * Full-screen overlay that shows a stepped progress image near the top, with a tip line and a
 * large percent label near the bottom. initViews builds all three children once from every
 * constructor. setProgress then picks one of the nine frames from the percent and rewrites the
 * label.
 */
package com.ralvanix.android.clean.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;

/**
 * 
 * 类描述：速度提升是圆圈显示
 */
public class BoostProgressView extends FrameLayout {
		private ImageView progressImage;
		private TextView percentText;
		/**
		 * Nine frames indexed 0 to 8; frame 0 appears only before the first setProgress call,
		 * because setProgress never selects it.
		 */
		int [] progressDrawables = {
				R.drawable.boost_progress_0,
				R.drawable.boost_progress_1,
				R.drawable.boost_progress_2,
				R.drawable.boost_progress_3,
				R.drawable.boost_progress_4,
				R.drawable.boost_progress_5,
				R.drawable.boost_progress_6,
				R.drawable.boost_progress_7,
				R.drawable.boost_progress_8

		};
		public BoostProgressView(Context context) {
			super(context);
			initViews();
		}
		public BoostProgressView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initViews();
		}
		public BoostProgressView(Context context, AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initViews();
		}
		
		/**
		 * Rounds to the nearest pixel: 100dp at density 1.5 gives 150 + 0.5 = 150.5, truncated to
		 * 150.
		 */
		private int dipToPx(Context context, float dip) {
		    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
		} 
		//初始化View
		@SuppressWarnings("deprecation")
		private void initViews(){
			progressImage = new ImageView(getContext());
			progressImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			progressImage.setImageResource(progressDrawables[0]);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// Offsets are converted to pixels so the image sits 100dp below the top; the tip and
			// percent texts are anchored 150dp and 50dp above the bottom edge.
			params.topMargin = dipToPx(getContext(), 100);
			addView(progressImage, params);

			TextView tipView = new TextView(getContext());
			tipView.setTextColor(getContext().getResources().getColor(R.color.white));
			tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tipView.setText(R.string.boosting_tip);
			FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tipParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			tipParams.bottomMargin = dipToPx(getContext(), 150);
			addView(tipView, tipParams);

			percentText = new TextView(getContext());
			percentText.setTextColor(getContext().getResources().getColor(R.color.white));
			percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			percentText.setText("0%");
			FrameLayout.LayoutParams percentParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			percentParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			percentParams.bottomMargin = dipToPx(getContext(), 50);
			addView(percentText, percentParams);		
		}
		
		//设置圆环的百分比值
		public void setProgress(int percent) {
			// Each frame covers 12 percent: 50 gives 50 / 12 = 4. Values from 0 to 11, and
			// negatives, give index 0 and show frame 1. Values of 96 and up, including 100, show
			// frame 8.
			int idx = percent / 12;
			if(idx < 1) {
				progressImage.setImageResource(progressDrawables[1]);
			}else if(idx > 8) {
				progressImage.setImageResource(progressDrawables[8]);
			}else{
				progressImage.setImageResource(progressDrawables[idx]);
			}		
			// The label shows the raw value without clamping, so 120 displays as 120% while the
			// image stays on the last frame.
			percentText.setText(String.valueOf(percent) + "%");
		}	
}
