/*
 * Result screen for the unlock clean flow, supplying its title and the intent's ad position,
 * default 9.
 */
package com.ralvanix.android.clean.without.unlock;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.FinishActivity;

public class PbUnLockFinishActivity extends FinishActivity {


	@Override
	public int getTitleResId() {
		return R.string.finish_unlock_clean;
	}

	@Override
	public int getPositionType() {
		return getIntent().getIntExtra("AD_POSITION", 9);
	}
	
}
