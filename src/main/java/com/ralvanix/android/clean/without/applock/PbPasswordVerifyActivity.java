/*
 * Checks the lock password before letting the user into the app lock screen. The number pad view
 * reports each finished entry with an attempt count; a match with the stored "app_lock_psw" opens
 * PbAppLockActivity, while repeated misses send the user to PasswordSetActivity. Four
 * single-character fields share one TextWatcher that moves focus along them. The "from" extra is
 * carried forward to the next screen and decides where back navigation goes.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.main.MainActivity;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PbPasswordVerifyActivity extends TrackedActivity implements
        View.OnClickListener {
    private NumberPasswordView passwordView;
    // text of bar
    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;

    /**
     * Counts full passes through the four fields, rising each time the fourth one gets a
     * character.
     */
    private int attemptCount = 0;

    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;

    private TextWatcher textWatcher;

    /**
     * Replaced in onCreate by the launching intent's "from" extra, which may be null.
     */
    private String fromSource = "";

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        settingButton = findViewById(R.id.ib_setting);
        backButton = findViewById(R.id.iv_back);
        passwordView = findViewById(R.id.cv_password);

        input1 = findViewById(R.id.et_input1);
        input2 = findViewById(R.id.et_input2);
        input3 = findViewById(R.id.et_input3);
        input4 = findViewById(R.id.et_input4);
        // The watcher must exist before it is attached below, so this call comes first.
        initTextWatcher();
        input1.addTextChangedListener(textWatcher);
        input2.addTextChangedListener(textWatcher);
        input3.addTextChangedListener(textWatcher);
        input4.addTextChangedListener(textWatcher);

        settingButton.setVisibility(View.GONE);


        titleView.setText(getResources().getString(
                R.string.title_lock));

        backButton.setOnClickListener(this);

        passwordView.setOnFinishInput(new NumberPasswordView.OnFinishInputListener() {
            @Override
            public void onFinishInput(String password, int times) {
                // An unset stored password reads as the empty default.
                if (password.equals(AppUtil.getString(
                        PbPasswordVerifyActivity.this, "app_lock_psw", ""))) {
                    Toast.makeText(PbPasswordVerifyActivity.this, R.string.password_setting_success,
                            Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(
                            PbPasswordVerifyActivity.this,
                            PbAppLockActivity.class);
                    intent.putExtra("from", fromSource);
                    PbPasswordVerifyActivity.this.startActivity(intent);
                    finish();

                } else if (times > 4) {
                    // Reached when the number view reports a count of 5 or more, which sends the
                    // user to set a new password.
                    Toast.makeText(PbPasswordVerifyActivity.this,
                            R.string.password_mistake_five,
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(
                            PbPasswordVerifyActivity.this,
                            PasswordSetActivity.class);
                    intent.putExtra("from", fromSource);
                    PbPasswordVerifyActivity.this.startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(PbPasswordVerifyActivity.this, R.string.password_setting_mistake,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a field that now holds exactly one character moves focus; clearing a field
                // to empty does nothing.
                if (s.toString().length() == 1) {

                    if (input1.isFocused()) {
                        input1.clearFocus();
                        input2.requestFocus();
                    } else if (input2.isFocused()) {
                        input2.clearFocus();
                        input3.requestFocus();
                    } else if (input3.isFocused()) {
                        input3.clearFocus();
                        input4.requestFocus();
                    } else if (input4.isFocused()) {
                        // Filling the last field ends one pass, so the count rises and focus wraps
                        // to the first field.
                        attemptCount++;
                        input4.clearFocus();
                        input1.requestFocus();
                    } else {
                        // A character arriving while no field has focus resets all four and
                        // restarts at the first.
                        input1.setText("");
                        input2.setText("");
                        input3.setText("");
                        input4.setText("");
                        input1.requestFocus();
                    }

                    // After the sixth completed pass the user is sent to set a password; unlike
                    // the number pad path, no "from" extra is passed.
                    if (attemptCount > 5) {
                        startActivity(new Intent(PbPasswordVerifyActivity.this,
                                PasswordSetActivity.class));
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Calling equals on the literal keeps a null source from throwing; when the screen came
        // from the toolbar or the lock, MainActivity is brought to the front with CLEAR_TOP before
        // the normal back handling finishes this screen.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource)) {
            Intent intent = new Intent(this, MainActivity.class);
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
            default:break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_pwd);

        fromSource = getIntent().getStringExtra("from");


        // Clears the "is_password_set" flag each time this screen is created, before the views are
        // set up.
        AppUtil.putBoolean(this, "is_password_set",
                false);

        initViews();


        // Sends an analytics event tagged with the device's country on each creation of this
        // screen.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("country", locationInfoBean.getCountryOrDefault());
        MobclickAgent.onEvent(this, "applock_verifypsw_activity", hashMap);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
