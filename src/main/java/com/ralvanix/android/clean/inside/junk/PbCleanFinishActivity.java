/*
 * Supplies the junk-clean title string and position type 4 to the shared finish screen.
 */
package com.ralvanix.android.clean.inside.junk;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.FinishActivity;

public class PbCleanFinishActivity extends FinishActivity {

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getPositionType() {
        return 4;
    }
}
