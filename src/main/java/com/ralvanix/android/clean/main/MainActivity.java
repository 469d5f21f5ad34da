/*
 * Home screen that shows current RAM use, launches the boost, junk clean, app manager and app lock
 * screens, and keeps an ad in adFrame refreshed while it is in front. Each resume resets the
 * scroll, restarts adRefreshTask, spins the scan icon and calls showPromotionDialog, which may
 * open a full-screen dialog whose buttons come back through onClick, where dialogType chooses what
 * Apply turns on. Whenever that dialog is dismissed, or no dialog ends up showing,
 * showLockGuideIfNeeded asks LockManager for its permission if the boost-charge or unlock mode is
 * on.
 */
package com.ralvanix.android.clean.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.appmanager.PbAppManagerActivity;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.event.FlagHolder;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.common.util.DeviceUtils;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;
import com.ralvanix.android.clean.without.applock.PbPasswordVerifyActivity;
import com.ralvanix.android.clean.without.lock.overlay.LockManager;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.otherapp.OtherAppManager;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends TrackedActivity implements View.OnClickListener {

    private TextView settingEntryView;
    private FrameLayout adFrame;
    private ScrollView mainScrollView;
    private TextView ramPercentView;
    private ImageView scanIcon;
    private RelativeLayout rootLayout;
    private Dialog dialog;
    /**
     * Set by setDialogItem and read by the Apply branch of onClick; while it is still 0, Apply
     * only dismisses.
     */
    private int dialogType = 0;

    /**
     * Binds views, routes every tappable tile to onClick, and picks the background from RAM use:
     * above 60 percent gets main_bg, 60 or below gets lock_bg.
     */
    private void initViews() {
        mainScrollView = findViewById(R.id.scrollView);
        settingEntryView = findViewById(R.id.setting_entry);
        settingEntryView.setOnClickListener(this);
        adFrame = findViewById(R.id.advertisement);
        ramPercentView = findViewById(R.id.ram_percent);
        scanIcon = findViewById(R.id.main_rotate_scan);
        rootLayout = findViewById(R.id.rl_main_root);
        findViewById(R.id.rl_main_boost).setOnClickListener(this);
        findViewById(R.id.rl_main_clean).setOnClickListener(this);
        findViewById(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewById(R.id.rl_main_applock).setOnClickListener(this);
        findViewById(R.id.tv_junk).setOnClickListener(this);
        int percentage = calculateRamPercent();
        ramPercentView.setText(String.valueOf(percentage));
        if (percentage > 60) {
            rootLayout.setBackgroundResource(R.drawable.main_bg);
        } else {
            rootLayout.setBackgroundResource(R.drawable.lock_bg);
        }
    }

    /**
     * Records the item type in dialogType and overrides the dialog's texts for types 2 to 5 (type
     * 2 also swaps the icon); type 1 keeps the layout's own content, and any other value leaves
     * dialogType unchanged. showPromotionDialog only passes 1.
     */
    private void setDialogItem(View view, int itemType) {
        ImageView button = view.findViewById(R.id.dio_del);
        TextView txtName = view.findViewById(R.id.tv_top);
        TextView txtExplainText = view.findViewById(R.id.tv_below);
        switch (itemType) {
            case 1:
                dialogType = 1;
                break;
            case 2:
                dialogType = 2;
                button.setImageResource(R.drawable.quickicon);
                txtName.setText(R.string.setting_shortcut_title);
                txtExplainText.setText(R.string.setting_enable_shortcut_desc);
                break;
            case 3:
                dialogType = 3;
                txtName.setText(R.string.setting_unlock_title);
                txtExplainText.setText(R.string.setting_enable_unlock_desc2);
                break;
            case 4:
                dialogType = 4;
                txtName.setText(R.string.setting_notification_toggle_title);
                txtExplainText.setText(R.string.setting_notification_toggle);
                break;
            case 5:
                dialogType = 5;
                txtName.setText(R.string.apkclean_tip_title);
                txtExplainText.setText(R.string.apkclean_tip_des);
                break;
            default:
                break;
        }

    }

    /**
     * Used memory as a whole percent of total, truncated. Multiplying by 100 before dividing keeps
     * the integer result meaningful: total 4000 and available 1000 give (3000 * 100) / 4000 = 75,
     * whereas 3000 / 4000 alone would be 0.
     */
    private int calculateRamPercent() {
        long availSize = DeviceUtils.getAvailMemory(this);
        long totalSize = DeviceUtils.getTotalMemory(this);
        long ramUseSize = totalSize - availSize;
        return (int) (ramUseSize * 100l / totalSize);
    }

    /**
     * Rotates the scan icon through one full turn in 3500 ms at constant speed; repeat count 1
     * plays it twice, about 7 seconds in all, and the icon hides when the animation ends or is
     * cancelled.
     */
    private void startScanAnimation() {
        scanIcon.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanIcon, "rotation", new float[] { 0.0f, 360.0f });
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(1);
        objectAnimator.setDuration(3500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                scanIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Reuses the current dialog while it is showing; otherwise builds a new one, but fills and
     * shows it only when boost-charge mode is 2 and AdManager reports the dialog not yet shown.
     * The new dialog is stored in the field either way, so after a skipped build it is non-null
     * but not showing, which onResume treats as nothing shown.
     */
    private void showPromotionDialog() {

        Dialog aDialog = dialog;
        if (aDialog == null || !aDialog.isShowing()) {
            aDialog = new Dialog(this, R.style.dialog);

            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = null;

            // 1.上锁
            int boostChargeMode = ModeStateUtil.getBoostChargeMode(getApplicationContext());
            if (boostChargeMode == 2 && !AdManager.isDialogShown(getApplicationContext())) {
                layout = LayoutInflater.from(this).inflate(R.layout.diolog, null);
                setDialogItem(layout, 1);
            }

            if (layout != null) {

                TextView applyButton = layout.findViewById(R.id.bt_apply);
                ImageView cancelButton = layout.findViewById(R.id.bt_cancle);
                // Both buttons report to this activity's onClick, which tells them apart by id.
                applyButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);

                aDialog.setContentView(layout);
                Window window = aDialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.mystyle);

                aDialog.show();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setAttributes(lp);
                // Dismissal by either button, or by back, ends in the lock permission check.
                aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        showLockGuideIfNeeded();

                    }
                });

            }
        }
        dialog = aDialog;

    }

    /**
     * Only asks LockManager when at least one of the two modes is enabled.
     */
    private void showLockGuideIfNeeded() {
        if (ModeStateUtil.isBoostChargeEnabled(getApplicationContext())
                || ModeStateUtil.isUnlockEnabled(getApplicationContext())) {
            LockManager.getInstance().ensurePermission(this);
        }
    }

    private void preloadAds() {
        AdCacheService.load(1);
    }

    /**
     * Shows ad slot 1 in adFrame and reposts itself every second until the activity finishes;
     * onPause removes it and onResume posts it again, so it runs only while the screen is in
     * front.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            AdCacheService.show(1, adFrame);
            if (!isFinishing()) {
                adFrame.postDelayed(this, 1000l);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_entry:
                Intent intent = new Intent(this, PbSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_junk:
            case R.id.rl_main_clean:
                Intent cleanIntent = new Intent(this, PbJunkCleanActivity.class);
                startActivity(cleanIntent);
                break;

            case R.id.rl_main_boost:
                Intent boostIntent = new Intent(this, PbBoostActivity.class);
                startActivity(boostIntent);
                break;

            case R.id.rl_main_applock:
                // applock_isfirst defaults to true, so until something stores false the tile opens
                // password setup rather than verification.
                boolean isFirst = AppUtil.getBoolean(this, "applock_isfirst", true);
                if (isFirst) {
                    Intent lockIntent = new Intent(this, PasswordSetActivity.class);
                    startActivity(lockIntent);
                } else {
                    Intent verifyIntent = new Intent(this, PbPasswordVerifyActivity.class);
                    startActivity(verifyIntent);
                }

                break;

            case R.id.rl_main_appmanager:
                // Starts loading ad slot 12 before the app manager opens.
                AdCacheService.load(12);
                Intent managerIntent = new Intent(this, PbAppManagerActivity.class);
                startActivity(managerIntent);
                break;
            case R.id.bt_cancle:
                // cancel also dismisses, so the dismiss listener still runs the lock check.
                dialog.cancel();
                break;
            case R.id.bt_apply:
                // Acts on the type recorded when the dialog was built; type 4 also posts an
                // enabled FlagHolder on the default EventBus for its subscribers.
                if (dialogType == 1) {
                    AdManager.setLockEnabled(getApplicationContext(), true);
                    LockManager.getInstance().ensurePermission(this);
                } else if (dialogType == 2) {
                    AppUtil.createShortcut(this);
                    AdManager.setShortcutEnabled(getApplicationContext(), true);
                } else if (dialogType == 3) {
                    AdManager.setUnlockEnabled(getApplicationContext(), true);
                } else if (dialogType == 4) {
                    FlagHolder flagHolder = new FlagHolder();
                    flagHolder.setEnabled(true);
                    EventBus.getDefault().post(flagHolder);
                    AdManager.setNotificationToggleEnabled(this, true);
                } else if (dialogType == 5) {
                    AdManager.setApkCleanTipEnabled(getApplicationContext(), true);
                }

                // Dismissing triggers showLockGuideIfNeeded through the dismiss listener.
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        preloadAds();

        // Records the launch time only while the stored value is still 0, so it keeps the first
        // launch.
        if (AdManager.getLastLaunchTime(this) == 0) {
            AdManager.setLastLaunchTime(this, System.currentTimeMillis());
        }

        LocationInfoBean infoBean = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<>();
        map.put("country", infoBean.getCountryOrDefault());
        MobclickAgent.onEvent(this, "entry_main_activity_count", map);

        OtherAppManager otherAppManager = OtherAppManager.getInstance(this);
        // Scans and releases only when OtherAppManager reports support.
        if (OtherAppManager.isSupported(this)) {
            otherAppManager.scan(this);
            otherAppManager.release();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ad slot 1, closes any LockManager dialog and dismisses a showing promotion
        // dialog so its window does not outlive the activity.
        AdCacheService.release(1);
        LockManager.getInstance().dismissDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adFrame != null && adRefreshTask != null) {
            adFrame.removeCallbacks(adRefreshTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adFrame != null && adRefreshTask != null) {
            adFrame.post(adRefreshTask);
        }
        if (mainScrollView != null) {
            // Returns to the top on each resume.
            mainScrollView.setScrollY(0);
        }

        if (!isFinishing()) {
            // A dialog that is not showing after this call was never shown, so the lock check runs
            // now instead of waiting for a dismissal; a dialog still showing from before leaves
            // the check to its dismiss listener.
            showPromotionDialog();
            if (dialog == null) {
                showLockGuideIfNeeded();
            } else {
                if (!dialog.isShowing()) {
                    showLockGuideIfNeeded();
                }
            }
        }

        // Restarts the scan spin on every resume.
        startScanAnimation();
    }
}
