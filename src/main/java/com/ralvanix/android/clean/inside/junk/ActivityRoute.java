/*
 * Holds an activity class together with a banner flag and a finish-on-back flag. The constructor
 * sets all three, and the getters only read them.
 */
package com.ralvanix.android.clean.inside.junk;

import android.app.Activity;

public class ActivityRoute {

    private Class<? extends Activity> targetActivity;
    /**
     * The false initializer is always overwritten, because the constructor shown is the only one.
     */
    private boolean showBanner = false;
    private boolean finishOnBack = false;

    public ActivityRoute(Class<? extends Activity> clazz, boolean showBanner, boolean finishOnBack) {
        this.targetActivity = clazz;
        this.showBanner = showBanner;
        this.finishOnBack = finishOnBack;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }
}
