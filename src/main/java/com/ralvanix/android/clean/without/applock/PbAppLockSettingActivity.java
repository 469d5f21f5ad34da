/*
 * Settings screen that turns the app-lock service on or off and opens password reset. The switch
 * image shows whether PbAppLockService is running, as reported by AppLockManager. That image is
 * read once when the screen is created and updated after each toggle.
 */
package com.ralvanix.android.clean.without.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;

public class PbAppLockSettingActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;
    private ImageView appLockSwitch;
    private RelativeLayout resetPasswordLayout;
    private RelativeLayout lockServiceLayout;

    /**
     * Called only from onCreate, so if the service state changes while this screen is in the
     * background, the switch is not refreshed when the user returns.
     */
    private void refreshSwitch() {
        // Refresh switch state from whether the lock service is running
        boolean isServiceRunning = AppLockManager.getInstance().isServiceRunning(this, PbAppLockService.class.getName());

        if (isServiceRunning) {
            appLockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appLockSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        settingButton = findViewById(R.id.ib_setting);
        backButton = findViewById(R.id.iv_back);
        appLockSwitch = findViewById(R.id.iv_applock);
        lockServiceLayout = findViewById(R.id.rl_lock_service);
        resetPasswordLayout = findViewById(R.id.rl_reset_password);
        // The settings button from the shared title bar is hidden on this screen.
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

        lockServiceLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
    }

    /**
     * Decides the action from the service's actual running state rather than the image, then sets
     * the image to the state just requested.
     */
    public void toggleLockService() {
        // switch to turn off lock service and switch to turn on lock service
        if (AppLockManager.getInstance().isServiceRunning(this, PbAppLockService.class.getName())) {
            AppLockManager.getInstance().disable(this);
            appLockSwitch.setImageResource(R.drawable.switch_off);
        } else {
            AppLockManager.getInstance().enable(this);
            appLockSwitch.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_lock_service:
                toggleLockService();
                break;
            // PasswordSetActivity opens without a "from" extra here, so its Back does not route to
            // the main screen.
            case R.id.rl_reset_password:
                Intent intent = new Intent(this, PasswordSetActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        initViews();
        refreshSwitch();
    }
}
