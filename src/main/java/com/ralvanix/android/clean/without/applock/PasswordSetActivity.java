/*
 * Screen where the user enters a new numeric password; when the password view reports success it
 * opens the locked-app list and closes itself. The "from" extra is passed on to that list, so both
 * screens send Back to the main screen when they were entered from the toolbar or lock flows.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.main.MainActivity;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PasswordSetActivity extends TrackedActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private NumberPasswordView passwordView;

    private int mode = 1;

    private String fromSource = "";

    @Override
    public void onBackPressed() {
        // The literal goes first in equals, so a missing "from" extra (fromSource null) just skips
        // this branch. With CLEAR_TOP, if the main screen is already in the task, the activities
        // above it are removed instead of stacking a new copy.
        if("toolbar".equals(fromSource) || "lock".equals(fromSource)) {
            Intent intent = new Intent(PasswordSetActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);
        fromSource = getIntent().getStringExtra("from");
        // The flag is written each time this screen opens, before any password has been completed.
        AppUtil.putBoolean(this, "is_password_set", true);

        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        passwordView = findViewById(R.id.cv_password);

        passwordView.setCompletedListener(new NumberPasswordView.OnCompletedListener() {
            @Override
            public void onCompleted(boolean success) {
                // Only a successful completion moves on. finish() takes this screen off the back
                // stack, so Back from the list does not return to password entry.
                if (success) {
                    Intent intent = new Intent(PasswordSetActivity.this, PbAppLockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", fromSource);
                    startActivity(intent);
                    finish();
                }
            }
        });
        titleView.setText(getResources().getString(R.string.title_lock));
        backView.setOnClickListener(this);
        // Logs an analytics event tagged with the device's country.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfoBean.getCountryOrDefault());
        MobclickAgent.onEvent(this, "applock_setpsw_activity", map);
    }
}
