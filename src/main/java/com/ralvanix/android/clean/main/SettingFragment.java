/*
 * Runs the settings tab. Link rows open the store page, the privacy page, the about screen or a
 * mail chooser, and image switches turn stored feature flags on and off. refreshSwitches loads
 * each flag into both a field and a switch image, and shows a switch row only when that feature's
 * mode is 2. It runs when the view is built and again each time the tab is shown, so flags changed
 * elsewhere, such as by the home screen's offer dialog, appear here. A switch click flips its
 * state, redraws the image and writes the new value back.
 */
package com.ralvanix.android.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.event.FlagHolder;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.without.lock.overlay.LockManager;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Screen name passed to trackScreen in onCreate.
     */
    private static final String logTag = SettingFragment.class.getSimpleName();

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private View rootView;
    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout aboutLayout;
    private ImageView boostSwitch;
    private ImageView shortcutSwitch;
    private ImageView unlockSwitch;
    private ImageView notificationSwitch;
    private TextView versionText;

    /**
     * Local copies of the stored flags. A switch click negates its copy and writes it back.
     * refreshSwitches reloads them, so a flag changed while this tab was hidden is picked up
     * before the next click.
     */
    private boolean boostChargeOn = false;
    private boolean notificationOn = true;
    private boolean shortcutOn = false;
    private boolean unlockOn = false;
    private boolean unlockPending = false;

    private ImageView appCleanSwitch;

    /**
     * Created in onCreate, which runs before onCreateView, so refreshSwitches can read the country
     * from it on its first pass.
     */
    private LocationInfoBean locationInfo;

    /**
     * Delegates to rootView, so it works only after onCreateView has inflated the layout.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Caches the rows and switches and binds them to onClick. The notification and shortcut
     * switches are looked up and bound in refreshSwitches, so those two have no listener until
     * refreshSwitches runs at the end of this method.
     */
    private void initViews() {
        titleLayout = ((LinearLayout)findViewById(R.id.ll_title));
        titleLayout.setOnClickListener(this);

        markLayout = (RelativeLayout)findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout)findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout)findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout)findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        boostSwitch = (ImageView)findViewById(R.id.img_off_on);
        boostSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView)findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        versionText = (TextView)findViewById(R.id.tv_version);
        versionText.setText(AppUtil.getVersionName());

        refreshSwitches();
    }

    /**
     * Reloads each flag and sets the matching image. The apk clean switch goes through
     * ModeStateUtil, so it shows on for mode 1 and off for mode 0 whatever the stored flag holds.
     * The other switches read their stored flag directly.
     */
    private void refreshSwitches() {
        boostChargeOn = AdManager.isBoostChargeEnabled(getContext());
        if (boostChargeOn)
            boostSwitch.setImageResource(R.drawable.switch_on);
        else
            boostSwitch.setImageResource(R.drawable.switch_off);

        notificationSwitch = ((ImageView)findViewById(R.id.img_notification_off_on));
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdManager.isNotificationEnabled(getContext());
        if (notificationOn)
            notificationSwitch.setImageResource(R.drawable.switch_on);
        else
            notificationSwitch.setImageResource(R.drawable.switch_off);

        shortcutSwitch = ((ImageView)findViewById(R.id.img_short_off_on));
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdManager.isShortcutEnabled(getContext());
        if (shortcutOn)
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        else
            shortcutSwitch.setImageResource(R.drawable.switch_off);

        boolean appCleanOn = ModeStateUtil.isAppCleanEnabled(getContext()
                .getApplicationContext());
        if (appCleanOn)
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        else
            appCleanSwitch.setImageResource(R.drawable.switch_off);

        unlockOn = AdManager.isUnlockEnabled(getContext());
        if (unlockOn)
            unlockSwitch.setImageResource(R.drawable.switch_on);
        else
            unlockSwitch.setImageResource(R.drawable.switch_off);

        // Each row is visible only for mode 2, the one mode where ModeStateUtil lets the stored
        // flag decide. For example, unlock mode 1 hides its row, since the feature counts as on
        // whatever the switch says.
        if (ModeStateUtil.getNotificationMode(getContext())==2 ){
            ((RelativeLayout) findViewById(R.id.rl_notification_on_off)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout) findViewById(R.id.rl_notification_on_off)).setVisibility(View.GONE);
        }

        if (ModeStateUtil.getUnlockMode(getContext()) ==2 ){
            ((RelativeLayout) findViewById(R.id.rl_unlock_on_off)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout) findViewById(R.id.rl_unlock_on_off)).setVisibility(View.GONE);
        }

        if (ModeStateUtil.getShortcutMode(getContext()) ==2 ){
            ((RelativeLayout) findViewById(R.id.rl_short_cut_on_off)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout) findViewById(R.id.rl_short_cut_on_off)).setVisibility(View.GONE);
        }

        if (ModeStateUtil.getBoostChargeMode(getContext()) ==2 ){
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.GONE);
        }

        if (ModeStateUtil.getApkCleanMode(getContext()) ==2 ){
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.GONE);
        }

        // Logs a settings-visit analytics event with the country on every refresh, so the first
        // build and every reshow each count.
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(getContext(), "entry_setting_activity_count", mMap);
    }

    /**
     * Dispatches row and switch clicks by view id. Ids not listed fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.rl_mark:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getContext()
                            .getApplicationContext().getPackageName()));
                    // Targets the store app's browser activity directly. If that start throws, the
                    // catch retries with a plain view intent any app may handle, if one does.
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception ignored) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getContext()
                                .getApplicationContext().getPackageName()));
                        startActivity(intent);
                    } catch (Exception none) {
                    }
                }

                break;
            case R.id.rl_privacy:
                // Any failure to open the privacy page, such as no app handling the link, is
                // ignored, and the click then has no effect.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, AppUtil.getPrivacyPolicyUri(getContext()));
                    startActivity(intent);
                    System.gc();
                } catch (Exception ignored) {

                }
                break;
            case R.id.rl_about:
                intent = new Intent(getActivity(), PbAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                // The message/rfc822 type narrows the chooser to apps that handle mail.
                intent = new Intent(android.content.Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                String[] mailto = {"feedback@mail.example"};
                // Replaces the single string stored under EXTRA_EMAIL above with an array under
                // the same key, the form in which mail apps read recipients.
                intent.putExtra(Intent.EXTRA_EMAIL, mailto);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("message/rfc822");
                // createChooser shows the app picker every time, under the
                // chose_the_software_to_send_email title.
                startActivity(Intent.createChooser(intent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.img_off_on:
                // Flips the cached state, redraws the switch and stores the new value. Turning the
                // feature on also asks LockManager to ensure its permission, as the home screen's
                // offer does.
                boostChargeOn = !boostChargeOn;
                if (boostChargeOn) {
                    boostSwitch.setImageResource(R.drawable.switch_on);

                    AdManager.setBoostChargeEnabled(getContext(), true);
                    //充电全屏 解锁提示
                    LockManager.getInstance().ensurePermission(getActivity());
                } else {
                    boostSwitch.setImageResource(R.drawable.switch_off);
                    AdManager.setBoostChargeEnabled(getContext(), false);
                }

                // The analytics event records the new state as a string, for example
                // boost_charging=true, together with the country.
                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("country", locationInfo.getCountryOrDefault());
                mMap.put("boost_charging", String.valueOf(boostChargeOn));
                MobclickAgent.onEvent(getContext(),
                        "entry_setting_activity_switch_count", mMap);
                break;
            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;

                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }

                // The new state is posted in a FlagHolder on the default EventBus before it is
                // stored, so subscribers see the change at click time.
                FlagHolder obj = new FlagHolder();
                obj.setEnabled(notificationOn);
                EventBus.getDefault().post(obj);

                AdManager.setNotificationEnabled(getContext(), notificationOn);
                break;
            case R.id.img_short_off_on:
                // The launcher shortcut is created or removed together with storing the flag, so
                // the shortcut and the flag change together.
                shortcutOn = !shortcutOn;

                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    //桌面快捷方式
                    AppUtil.createShortcut(getContext());
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtil.removeShortcut(getContext());
                }
                AdManager.setShortcutEnabled(getContext(), shortcutOn);
                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;

                if (unlockOn)
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                else
                    unlockSwitch.setImageResource(R.drawable.switch_off);

                // Unlike the boost switch, turning unlock on here doesn't call LockManager. The
                // home screen's promptLockSetup checks it the next time that screen resumes or is
                // shown.
                AdManager.setUnlockEnabled(getContext(), unlockOn);
                break;
            case R.id.f1_appclean_img_off_on:
                // Reads the stored flag fresh instead of a cached field, so the click always flips
                // what AdManager holds, even when the image was drawn from ModeStateUtil for mode
                // 0 or 1.
                boolean appCleanState = AdManager
                        .isApkCleanEnabled(getContext()
                                .getApplicationContext());
                appCleanState = !appCleanState;
                if (appCleanState) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }

                AdManager.setApkCleanEnabled(getContext(), appCleanState);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationInfo = new LocationInfoBean(getContext());

        // Reports a screen view under this class's simple name through the application's
        // trackScreen.
        PbApplication.instance.trackScreen(logTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_setting, container, false);

        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments toggled with hide and show keep their views, so showing the tab again reloads
        // every flag; hiding it does nothing.
        if (!hidden)
            refreshSwitches();
    }
}
