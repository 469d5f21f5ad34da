/*
 * Puts the PIN view into check mode, then compares each complete four-digit entry with the stored
 * app_lock_psw. The locked package arrives in the launch intent and goes back out in the let-go
 * broadcast under the same extra key.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;

/**
 * Asks the PIN over a locked app. The right PIN lets that app go (broadcast_action_letgo with its
 * package, which PbAppLockService takes) and closes; Back goes to the home screen.
 */
public class PasswordAppVerifyActivity extends TrackedActivity {
    private String lockedPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_verify);
        lockedPackage = getIntent().getStringExtra("app_letgo_packagename");
        // Written before any input: the PIN view reads is_password_set on each complete PIN, and
        // false makes it report entries here instead of taking them as a new PIN.
        AppUtil.putBoolean(this, "is_password_set", false);
        NumberPasswordView passwordView = findViewById(R.id.cv_password);
        passwordView.setOnFinishInput(new NumberPasswordView.OnFinishInputListener() {
            @Override
            public void onFinishInput(String password, int times) {
                if (password.equals(AppUtil.getString(PasswordAppVerifyActivity.this, "app_lock_psw", ""))) {
                    Intent letGo = new Intent("broadcast_action_letgo");
                    letGo.putExtra("app_letgo_packagename", lockedPackage);
                    sendBroadcast(letGo);
                    finish();
                } else {
                    // A wrong PIN only shows a toast; the view has already cleared its boxes, and
                    // the try count it passes is not used here.
                    Toast.makeText(PasswordAppVerifyActivity.this, R.string.password_setting_mistake, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not uncover what lies under this screen: it starts the home screen, then
        // closes.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
