/*
 * Finish screen shown after a memory boost, giving FinishActivity the memory_speed title and
 * position type 3.
 */
package com.ralvanix.android.clean.inside.pb;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.FinishActivity;

public class PbBoostFinishActivity extends FinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.memory_speed;
    }

    @Override
    public int getPositionType() {
        return 3;
    }

}
