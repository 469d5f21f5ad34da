/*
 * Runs the home screen. Four feature tiles and a junk link open their activities. Ad slot 1 is
 * redrawn about once a second while the fragment is visible, and an offer dialog may appear each
 * time it becomes visible. onResume and onHiddenChanged follow the same path: restart the ad loop,
 * scroll to the top, call showDialog, and call promptLockSetup when no dialog ends up showing. The
 * dialog's buttons go through onClick, which reads dialogType (set by setupDialogContent) to pick
 * the feature flag to store. Dismissing the dialog by either button also leads to promptLockSetup.
 */
package com.ralvanix.android.clean.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.appmanager.PbAppManagerActivity;
import com.ralvanix.android.clean.common.event.FlagHolder;
import com.ralvanix.android.clean.common.util.AppUtil;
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

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Host for ad slot 1 and the view whose message queue carries adRefreshTask. It is null until
     * onCreateView runs, which is why the lifecycle methods check it first.
     */
    private FrameLayout adContainer;
    private View rootView;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * The current offer dialog. showDialog replaces it on every call unless it is already showing,
     * so it is non-null after the first call even when nothing was shown.
     */
    private Dialog dialog;
    private TextView settingEntry;
    private ScrollView scrollView;
    /**
     * Which offer the dialog holds: 1 to 5, or 0 before any. The bt_apply branch of onClick reads
     * it to choose what to enable.
     */
    private int dialogType = 0;

    /**
     * Shows ad slot 1, then reposts itself 1000 ms later while the activity is alive, so the ad is
     * redrawn about once a second. onPause and onHiddenChanged remove the pending callback to stop
     * the loop.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showAd(1, adContainer);

            Activity activity = getActivity();
            // Once the activity is finishing, the task stops reposting itself, so no new callback
            // is queued on a view being torn down.
            if (activity != null && !activity.isFinishing()) {
                adContainer.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fills the shared dialog layout for one offer and records the offer in dialogType. Case 1
     * keeps the layout's own image and texts; the other cases override the title and message, and
     * case 2 also replaces the image. A value outside 1 to 5 changes nothing and leaves dialogType
     * as it was.
     */
    private void setupDialogContent(View dialogView, int sceneType) {
        ImageView imageView = dialogView.findViewById(R.id.dio_del);
        TextView titleView = dialogView.findViewById(R.id.tv_top);
        TextView messageView = dialogView.findViewById(R.id.tv_below);

        switch (sceneType) {
            case 1:
                //充电满屏
                dialogType = 1;
                break;

            case 2:
                //快捷方式
                dialogType = 2;
                imageView.setImageResource(R.drawable.quickicon);
                titleView.setText(R.string.setting_shortcut_title);
                messageView.setText(R.string.setting_enable_shortcut_desc);
                break;

            case 3:
                //解锁页
                dialogType = 3;
                titleView.setText(R.string.setting_unlock_title);
                messageView.setText(R.string.setting_enable_unlock_desc2);
                break;

            case 4:
                //常驻通知
                dialogType = 4;
                titleView.setText(R.string.setting_notification_toggle_title);
                messageView.setText(R.string.setting_notification_toggle);
                break;

            case 5:
                //清理安装包
                dialogType = 5;
                titleView.setText(R.string.apkclean_tip_title);
                messageView.setText(R.string.apkclean_tip_des);
                break;
        }
    }

    /**
     * Called from onCreate, so loading of slot 1 starts before adRefreshTask first calls showAd
     * for it.
     */
    private void preloadAd() {
        AdCacheService.loadAd(1);
    }

    /**
     * Binds the tiles and the junk link to onClick and caches views. It must run after rootView is
     * inflated, because findViewById goes through rootView.
     */
    private void initViews() {
        rootView.findViewById(R.id.tv_junk).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        settingEntry = (TextView) findViewById(R.id.setting_entry);
        settingEntry.setOnClickListener(this);

        adContainer = (FrameLayout) findViewById(R.id.advertisement);

        findViewById(R.id.rl_main_boost).setOnClickListener(this);
        findViewById(R.id.rl_main_clean).setOnClickListener(this);
        findViewById(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewById(R.id.rl_main_applock).setOnClickListener(this);
    }

    /**
     * Returns at once if a dialog is already on screen, so repeated resumes don't stack dialogs.
     * Otherwise it makes a new Dialog. The only offer built here is offer 1, for the boost charge
     * feature; when its condition fails, dialogView stays null and the new dialog is never shown.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = null;
        int boostChargeMode = ModeStateUtil.getBoostChargeMode(getContext()
                .getApplicationContext());
        // Example: mode 2 with the stored flag off shows offer 1. Mode 1 with the flag off shows
        // nothing, since ModeStateUtil already treats mode 1 as on regardless of the flag.
        if (boostChargeMode == 2 && !AdManager.isBoostChargeEnabled(getContext().getApplicationContext())) {
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.diolog, null);
            setupDialogContent(dialogView, 1);
        }

        if (dialogView != null) {
            // Both buttons send their clicks to this fragment's onClick, which handles bt_apply
            // and bt_cancle.
            TextView okbutton = dialogView.findViewById(R.id.bt_apply);
            ImageView nobutton = dialogView.findViewById(R.id.bt_cancle);
            okbutton.setOnClickListener(this);
            nobutton.setOnClickListener(this);

            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setWindowAnimations(R.style.mystyle);

            dialog.show();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);

            // Dialog.cancel also dismisses, so this listener runs after either button, and also
            // when onDestroy dismisses a showing dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    promptLockSetup();
                }
            });
        }
    }

    /**
     * Asks LockManager to ensure its permission when boost charge or unlock is on by
     * ModeStateUtil's rules, for example mode 1, or mode 2 with the stored flag set.
     */
    private void promptLockSetup() {
        if (ModeStateUtil.isBoostChargeEnabled(getContext().getApplicationContext())
                || ModeStateUtil.isUnlockEnabled(getContext().getApplicationContext())) {
            LockManager.getInstance().ensurePermission(getActivity());
        }
    }

    /**
     * Delegates to rootView. Before onCreateView assigns rootView, this call throws a
     * NullPointerException.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Handles both the home tiles and the offer dialog's buttons, which is why the dialog ids
     * share this switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_main_boost:
                intent = new Intent(getContext(), PbBoostActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_main_clean:
            case R.id.tv_junk:
                intent = new Intent(getContext(), PbJunkCleanActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_main_appmanager:
                // Starts loading ad slot 12 before opening the app manager screen.
                AdCacheService.loadAd(12);
                intent = new Intent(getContext(), PbAppManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_main_applock:
                // The stored applock_isfirst flag defaults to true when never written. When it is
                // true the user goes to set a password; otherwise the user goes to verify it.
                if (AppUtil.getBoolean(getContext(), "applock_isfirst", true)) {
                    intent = new Intent(getContext(), PasswordSetActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), PbPasswordVerifyActivity.class);
                    startActivity(intent);
                }
                break;
            /*
             *大图充电的逻辑
             */
            case R.id.bt_apply:
                // dialogType picks which stored feature flag to turn on. A value outside 1 to 5
                // enables nothing, but the dialog is still dismissed below.
                if (dialogType == 1) {
                    AdManager.setBoostChargeEnabled(getContext()
                            .getApplicationContext(), true);

                    //充电全屏 解锁提示
                    LockManager.getInstance().ensurePermission(getActivity());
                } else if (dialogType == 2) {
                    //快捷方式配置
                    AppUtil.createShortcut(getContext());

                    AdManager.setShortcutEnabled(getContext().getApplicationContext(), true);
                } else if (dialogType == 3) {
                    //解锁页
                    AdManager
                            .setUnlockEnabled(getContext().getApplicationContext(), true);
                } else if (dialogType == 4) {
                    // The notification offer first posts a FlagHolder with enabled set on the
                    // default EventBus, for any subscriber, and then stores the flag.
                    FlagHolder obj = new FlagHolder();
                    obj.setEnabled(true);
                    EventBus.getDefault().post(obj);

                    AdManager.setNotificationEnabled(getContext(), true);
                } else if (dialogType == 5) {//清理安装包
                    AdManager.setApkCleanEnabled(getContext().getApplicationContext(), true);
                }

                dialog.dismiss();
                break;

            case R.id.bt_cancle:
                dialog.cancel();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preloadAd();

        // A stored first start time of 0 means none was recorded yet. The current time is then
        // saved once and kept on later launches.
        long first_start_time = AdManager.getFirstStartTime(getContext());
        if (first_start_time == 0) {
            long current_time = System.currentTimeMillis();
            AdManager.setFirstStartTime(getContext(), current_time);
        }

        //统计进入 MainActivity次数
        LocationInfoBean locationInfo = new LocationInfoBean(getContext());
        // Each creation of this fragment logs an analytics event tagged with the user's country.
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(getContext(), "entry_main_activity_count",
                mMap);

        OtherAppManager manager = OtherAppManager.getInstance(getContext());
        // OtherAppManager is attached to the hosting activity and started only when its enabled
        // check passes.
        if (OtherAppManager.isEnabled(getContext())) {
            manager.attach(getActivity());
            manager.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);

        initViews();
        return rootView;
    }

    /**
     * Releases ad slot 1, then closes any LockManager dialog and the offer dialog, so neither
     * window is left open past this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        AdCacheService.releaseAd(1);
        LockManager.getInstance().dismissDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fragments swapped with hide and show get no onPause or onResume, so this repeats their work.
     * Hiding stops the ad loop. Showing restarts it, scrolls to the top, and runs the dialog and
     * lock steps as onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (adContainer != null && adRefreshTask != null) {
                adContainer.removeCallbacks(adRefreshTask);
            }
        } else {
            if (adContainer != null && adRefreshTask != null) {
                adContainer.post(adRefreshTask);
            }

            if (scrollView != null) {
                scrollView.setScrollY(0);
            }

            // promptLockSetup runs right away only when no offer is on screen. When an offer is
            // showing, it runs later from the dismiss listener.
            if (!getActivity().isFinishing()) {
                showDialog();
                if (dialog == null) {
                    promptLockSetup();
                } else if (!dialog.isShowing()) {
                    promptLockSetup();
                }
            }
        }
    }

    /**
     * adRefreshTask keeps itself alive only by reposting, so removing the pending callback ends
     * the loop.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (adContainer != null && adRefreshTask != null) {
            adContainer.removeCallbacks(adRefreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adContainer != null && adRefreshTask != null) {
            adContainer.post(adRefreshTask);
        }

        if (scrollView != null) {
            scrollView.setScrollY(0);
        }

        if (!getActivity().isFinishing()) {
            showDialog();
            if (dialog == null) {
                promptLockSetup();
            } else if (!dialog.isShowing()) {
                promptLockSetup();
            }
        }
    }
}
