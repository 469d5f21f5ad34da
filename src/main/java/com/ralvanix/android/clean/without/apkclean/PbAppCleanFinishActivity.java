package com.ralvanix.android.clean.without.apkclean;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.FinishActivity;

/**
 * The finish screen of the clean after an app was removed.
 */
public class PbAppCleanFinishActivity extends FinishActivity {

	@Override
	public int getTitleResId() {
		return R.string.junk_clean;
	}

	@Override
	public int getPositionType() {
		return getIntent().getIntExtra("AD_POSITION", 8);
	}
}
