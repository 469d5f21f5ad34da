/*
 * Shows the app's version name, and tapping the title bar closes the screen.
 */
package com.ralvanix.android.clean.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;

/**
 * @Description 关于界面
 */
public class PbAboutActivity extends TrackedActivity implements View.OnClickListener {

    private LinearLayout titleLayout;

    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleLayout = findViewById(R.id.ll_title);
        // The title bar acts as a back button; see onClick.
        titleLayout.setOnClickListener(this);

        versionView = findViewById(R.id.tv_version_name);
        // The version text comes from AppUtil.getVersionName() and is set once, when the screen is
        // created.
        versionView.setText(AppUtil.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // Only the title bar has this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
        }
    }

}
