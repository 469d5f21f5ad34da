/*
 * Runs the quick-clean entry that a home-screen shortcut opens. onCreate computes a formatted
 * cleanable size, logs an entry event, and places a CircleCleanView over the shortcut icon's
 * screen bounds when the launcher passes them, or centers it otherwise. After the view animates to
 * 360, it opens DcStartActivity with the size and target screen as extras and finishes, with
 * transition animations turned off.
 */
package com.ralvanix.android.clean.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbQuickFinishActivity;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.ShortcutUtil;
import com.ralvanix.android.clean.common.view.CircleCleanView;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @Description 快捷清理入口类
 */
public class PbShortCutActivity extends TrackedActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * With bounds, the view becomes a square matching the icon. For example, rect (100, 600, 244,
     * 744) with status bar height 0 gives topMargin 600, leftMargin 100 and a side of 144. Without
     * bounds, the view keeps its width as the height and is centered.
     */
    private RelativeLayout.LayoutParams layoutRocket(View view, Rect rect) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (rect != null) {
            int sysHeight = getStatusBarHeight();
            layoutParams.topMargin = rect.top - sysHeight;
            layoutParams.leftMargin = rect.left;
            layoutParams.width = rect.right - rect.left;
            layoutParams.height = layoutParams.width;
        } else {
            layoutParams.width = layoutParams.width;
            layoutParams.height = layoutParams.width;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return layoutParams;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // On KitKat and later, this makes the status and navigation bars translucent and returns
        // 0, since content then starts at the screen top. On older versions, it reads the system
        // status_bar_height dimension, or returns 0 if that resource is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The size is computed once, before any view work, and kept as final so the animation
        // listener can pass it on.
        final String size = ShortcutUtil.formatSize(ShortcutUtil.getCleanableSize(this), this);
        LocationInfoBean locationInfoBean;
        locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map= new HashMap<>();
        map.put("country", locationInfoBean.getCountryOrDefault());
        MobclickAgent.onEvent(this, "entry_shortcut_activity_count", map);
        // A null intent finishes at once without a layout, after the entry event has already been
        // logged.
        if (intent != null) {
            // Passing 0, 0 turns off the transition, so the view appears straight over the icon.
            overridePendingTransition(0, 0);
            setContentView(R.layout.activity_shortcut);
            RelativeLayout rootView = findViewById(R.id.root);

            final CircleCleanView shortCutRocket = rootView.findViewById(R.id.rocket_view);
            Rect rectSource = intent.getSourceBounds();
            // updateViewLayout applies the computed params to the view already in the layout, so
            // the position is set before the animation starts.
            rootView.updateViewLayout(shortCutRocket, layoutRocket(shortCutRocket, rectSource));
            shortCutRocket.animateTo(360, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // DcStartActivity receives "from" as "desktop", the formatted size, and the
                    // simple name of PbQuickFinishActivity as "to".
                    Intent intent = new Intent(PbShortCutActivity.this, DcStartActivity.class);
                    intent.putExtra("from", "desktop");
                    intent.putExtra("size", size);
                    intent.putExtra("to", PbQuickFinishActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without a transition animation and still passes the key to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
