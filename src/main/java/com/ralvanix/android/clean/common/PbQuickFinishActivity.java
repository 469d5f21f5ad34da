package com.ralvanix.android.clean.common;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.FinishActivity;

/**
 * The finish screen of the desktop shortcut's quick clean.
 */
public class PbQuickFinishActivity extends FinishActivity {

	@Override
	public int getTitleResId() {
		return R.string.memory_speed;
	}

	@Override
	public int getPositionType() {
		return getIntent().getIntExtra("AD_POSITION", 6);
	}
}
