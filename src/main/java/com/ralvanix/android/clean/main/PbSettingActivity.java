/*
 * Runs the settings screen. initViews reads each stored flag into a field, sets the matching
 * switch image to on or off, and shows each optional switch row only when its mode equals 2.
 * onClick handles navigation rows (feedback mail, about, privacy policy, rate in store) and the
 * switches. Each switch flips its state, redraws its image and saves the new value through
 * AdManager. Some switches also act right away: turning boost charge on calls
 * LockManager.ensurePermission, the notification switch posts a FlagHolder on EventBus, and the
 * shortcut switch adds or removes the launcher shortcut.
 */
package com.ralvanix.android.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.event.FlagHolder;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.without.lock.overlay.LockManager;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * @Description 设置界面
 */
public class PbSettingActivity extends TrackedActivity implements View.OnClickListener {
    private static final String TAG = PbSettingActivity.class.getSimpleName();
    private LinearLayout titleLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout markLayout;
    private ImageView boostChargeSwitch;
    private ImageView unlockSwitch;
    private ImageView notificationSwitch;
    private ImageView shortcutSwitch;
    private ImageView appCleanSwitch;

    /**
     * These fields are overwritten in initViews with stored values, so the initializers only
     * matter before then. onClick flips them, so they must match what was saved.
     */
    private boolean boostChargeOn = false;
    private boolean notificationOn = true;
    private boolean remindOn = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;
    private TextView versionView;
    private LocationInfoBean location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // location is created before initViews, because initViews and the boost-charge handler
        // both read its country.
        location=new LocationInfoBean(PbSettingActivity.this);
        initViews();
        // Sends this screen's name through the application's tracker, which does nothing while
        // analytics is disabled.
        PbApplication.instance.trackScreen(TAG);
    }

    /**
     * 初始化加载
     **/
    private void initViews() {
        titleLayout = findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);

        markLayout = findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);

        feedbackLayout = findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        aboutLayout = findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);

        privacyLayout = findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        boostChargeSwitch = findViewById(R.id.img_off_on);
        boostChargeSwitch.setOnClickListener(this);
        unlockSwitch = findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        appCleanSwitch = findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        versionView = findViewById(R.id.tv_version);
        versionView.setText(AppUtil.getVersionName());

        // Each switch reads its stored value and picks switch_on or switch_off. The field keeps
        // the value so onClick can flip it.
        boostChargeOn = AdManager.isBoostChargeEnabled(this);
        if (boostChargeOn) {
            boostChargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            boostChargeSwitch.setImageResource(R.drawable.switch_off);
        }


        notificationSwitch = findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdManager.isNotificationEnabled(this);
        if(notificationOn){
            notificationSwitch.setImageResource(R.drawable.switch_on);
        }else{
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortcutSwitch = findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdManager.isShortcutEnabled(this);
        if(shortcutOn){
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        }else{
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // The app-clean switch has no field. Its image is set here and onClick reads the stored
        // flag afresh.
        if (ModeStateUtil.isAppCleanEnabled(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        unlockOn = AdManager.isUnlockEnabled(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
        // Each optional row is shown only when its mode is exactly 2. Any other value hides it,
        // though the switch inside still has a listener.
        if(ModeStateUtil.getNotificationMode(this)==2){
            RelativeLayout rootlayout = findViewById(R.id.rl_notification_on_off);
            rootlayout.setVisibility(View.VISIBLE);
        }else {
            RelativeLayout rootlayout = findViewById(R.id.rl_notification_on_off);
            rootlayout.setVisibility(View.GONE);
        }

        if(ModeStateUtil.getUnlockMode(this)==2){
            RelativeLayout rootlayout = findViewById(R.id.rl_unlock_on_off);
            rootlayout.setVisibility(View.VISIBLE);
        }else {
            RelativeLayout rootlayout = findViewById(R.id.rl_unlock_on_off);
            rootlayout.setVisibility(View.GONE);
        }

        if(ModeStateUtil.getShortcutMode(this)==2){
            RelativeLayout rootlayout = findViewById(R.id.rl_short_cut_on_off);
            rootlayout.setVisibility(View.VISIBLE);
        }else {
            RelativeLayout rootlayout = findViewById(R.id.rl_short_cut_on_off);
            rootlayout.setVisibility(View.GONE);
        }

        if(ModeStateUtil.getBoostChargeMode(this)==2){
            RelativeLayout rootlayout = findViewById(R.id.rl_boost_charge_on_off);
            rootlayout.setVisibility(View.VISIBLE);
        }else {
            RelativeLayout rootlayout = findViewById(R.id.rl_boost_charge_on_off);
            rootlayout.setVisibility(View.GONE);
        }

        if(ModeStateUtil.getApkCleanMode(this)==2){
            RelativeLayout rootlayout = findViewById(R.id.rl_apk_clean_on_off);
            rootlayout.setVisibility(View.VISIBLE);
        }else {
            RelativeLayout rootlayout = findViewById(R.id.rl_apk_clean_on_off);
            rootlayout.setVisibility(View.GONE);
        }
        // Logs entry with the country each time the screen is created.
        HashMap<String, String> map = new HashMap<>();
        map.put("country", location.getCountryOrDefault());
        MobclickAgent.onEvent(this, "entry_setting_activity_count", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;

            case R.id.rl_feedback:
                String email = "feedback@mail.example";
                String subject = "";
                String content = "";

                // The message/rfc822 type limits the chooser to apps that handle mail, and the
                // address is passed as a string array.
                Intent data = new Intent(Intent.ACTION_SEND);
                data.putExtra(Intent.EXTRA_EMAIL, email);
                data.putExtra(Intent.EXTRA_SUBJECT, subject);
                data.putExtra(Intent.EXTRA_CC, new String[] { email });
                data.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
                data.putExtra(Intent.EXTRA_TEXT, content);
                data.setType("message/rfc822");
                startActivity(Intent.createChooser(data, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                Intent aboutIntent = new Intent(this, PbAboutActivity.class);
                startActivity(aboutIntent);
               break;
            case R.id.rl_privacy:
                // Any exception from starting the viewer, such as when no app handles the URI, is
                // swallowed and the tap does nothing.
                try {
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, AppUtil.getPrivacyPolicyUri(this));
                    startActivity(privacyIntent);
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case R.id.img_off_on:
                // The permission request runs only when the switch turns on. Turning it off just
                // saves false.
                boostChargeOn = !boostChargeOn;
                if (boostChargeOn) {
                    boostChargeSwitch.setImageResource(R.drawable.switch_on);
                    AdManager.setBoostChargeEnabled(this, true);
                    LockManager.getInstance().ensurePermission(this);

                } else {
                    boostChargeSwitch.setImageResource(R.drawable.switch_off);
                    AdManager.setBoostChargeEnabled(this, false);
                }
                // The event records the new state as "true" or "false" together with the country.
                HashMap<String, String> map = new HashMap<>();
                map.put("country", location.getCountryOrDefault());
                map.put("boost_charging", String.valueOf(boostChargeOn));
                MobclickAgent.onEvent(this, "entry_setting_activity_switch_count", map);

                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                // The new value is saved after the image changes, in both directions.
                AdManager.setUnlockEnabled(this, unlockOn);
                break;
            case R.id.f1_appclean_img_off_on:
                // The new state is the inverse of the stored flag at tap time, so it stays right
                // without a field.
                boolean appCleanOn = !AdManager.isAppCleanEnabled(getApplicationContext());
                if (appCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdManager.setAppCleanEnabled(this, appCleanOn);
                break;
            // Tries the Play Store activity first; if that start throws, the same URI is opened
            // with any matching app, and with none the tap does nothing.
            case R.id.rl_mark:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getApplicationContext().getPackageName()));
                    intent.setClassName("com.android.vending","com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getApplicationContext().getPackageName()));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
                break;
            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;
                if(notificationOn){
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                }else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                // The FlagHolder carries the new state to EventBus subscribers before the value is
                // saved.
                FlagHolder flagHolder = new FlagHolder();
                flagHolder.setEnabled(notificationOn);
                EventBus.getDefault().post(flagHolder);
                AdManager.setNotificationEnabled(this,notificationOn);
                break;
            case R.id.img_short_off_on:
                shortcutOn =!shortcutOn;
                if(shortcutOn){
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    // The shortcut is added or removed first, and the new state is saved after
                    // either branch.
                    AppUtil.addShortcut(this);
                }else{
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtil.removeShortcut(this);
                }
                AdManager.setShortcutEnabled(this,shortcutOn);
                break;
        }
    }

}
