/*
 * Singleton that puts a swipeable tip banner in a system overlay window at the top of the screen,
 * slides it in, hides it after displayDuration and removes it. getInstance reinitializes the
 * window parameters and view only when no tip is showing, so the latest idle call's context and
 * duration win. show() applies the same throttle as PbUnLockCleanActivity, cycles the tip text,
 * adds the view and starts the show animation. The show, wait, hide and remove chain is timed
 * through a main-thread handler. Through MyTipSildingLayout, a press stops that chain, a swipe out
 * removes the banner, a spring-back restarts the wait, and a tap opens PbUnLockCleanActivity.
 */
package com.ralvanix.android.clean.without.unlock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.without.lock.LockFlags;
import com.ralvanix.android.clean.without.lock.LockStateUtils;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.external.tracking.AdManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UnlockTipManager {

    /**
     * Created eagerly; its state carries across calls, and isShowing decides whether getInstance
     * reinitializes it.
     */
    private static final UnlockTipManager instance = new UnlockTipManager();
    private boolean isShowing;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;
    private Context context;
    private MyTipSildingLayout slidingLayout;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Milliseconds the banner stays down; replaced by init on every idle getInstance.
     */
    private long displayDuration = 5000;
    private View tipView;
    /**
     * Position in the tip texts, cycling 0, 1, 2.
     */
    private int tipIndex;
    private String[] tipTexts;

    private UnlockTipManager() {
    }

    //dp转px
    private int dpToPx(float dp) {
        float density = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 13 dp at density 1.5 is 19.5, plus 0.5
        // gives 20.
        return (int) (dp * density + 0.5f);
    }

    public static UnlockTipManager getInstance(Context context, int displayDuration) {
        // While a tip is showing, the arguments are ignored and the attached view is kept, so a
        // mid-display call cannot replace it.
        if (!instance.isShowing) {
            instance.init(context, displayDuration);
        }
        return instance;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; the root becomes the overlay window's content.
        tipView = inflater.inflate(R.layout.unlock_clean_tip_view, null);
        slidingLayout = tipView.findViewById(R.id.tip_view);
        tipTexts = context.getResources().getStringArray(R.array.unlock_clean_tip);
        // The layout is its own touch view, so it receives the drag and tap events on itself.
        slidingLayout.setTouchView(slidingLayout);
        slidingLayout.setOnSildingListener(new TipSlidingListener());
        slidingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PbUnLockCleanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "unlock");
                context.startActivity(intent);
                // Drops the pending hide so it does not run against a removed view.
                handler.removeCallbacksAndMessages(null);
                if (showAnimator != null) {
                    showAnimator.cancel();
                }
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                }
                removeTipView();
                LocationInfoBean locationInfo = new LocationInfoBean(context);
                HashMap<String, String> attMap = new HashMap<String, String>();
                attMap.put("country", locationInfo.getCountryOrDefault());
                MobclickAgent.onEvent(context, "unlock_tips_click_conut", attMap);
            }
        });
    }

    private void init(Context context, int displayDuration) {
        this.displayDuration = displayDuration;
        this.context = context;
        // Posted hides run on the main thread whatever thread init is called from.
        handler = new Handler(this.context.getMainLooper());
        // The application context's window manager keeps the window from depending on one
        // Activity.
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // This overlay window type draws above other apps and needs the draw-over-other-apps
        // permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Not focusable, so key input stays with the app underneath while the banner still takes
        // touches.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // FLAG_SECURE keeps the banner out of screenshots.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, only as tall as its content, pinned to the top center.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        initView();
    }

    private void startShowAnimation() {
        // Slides down from 80 dp above its place in 500 ms.
        showAnimator = ObjectAnimator.ofFloat(slidingLayout, "translationY", -dpToPx(80), 0);
        showAnimator.setDuration(500);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The hide is scheduled only when the slide-in ends; onAnimationCancel does
                // nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHideAnimation();
                    }
                }, displayDuration);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        showAnimator.start();
    }

    private void startHideAnimation() {

        hideAnimator = ObjectAnimator.ofFloat(slidingLayout, "translationY", 0, -dpToPx(80));
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view leaves the window only once the slide-up has finished.
                removeTipView();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        hideAnimator.start();
    }

    private void removeTipView() {
        // Cleared first so later getInstance and show calls proceed even if removal throws.
        isShowing = false;
        // A parent means the view is still attached; removing a detached view would throw.
        if (tipView != null && tipView.getParent() != null) {
            try {
                windowManager.removeView(tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        long lastShowTime = AdManager.getLastShowTime(context);
        // Same 10-second window as PbUnLockCleanActivity through AdManager's last show time, and a
        // banner already up also blocks a new one.
        if (System.currentTimeMillis() - lastShowTime < 10000 || LockStateUtils.isLockActive(context) || LockFlags.isOverlayShowing || isShowing) {
            return;
        }

        TextView tvTipContent = tipView.findViewById(R.id.tv_tip_content);
        if (tipIndex == 3) {
            tipIndex = 0;
        }
        // Example: tipIndex 2 shows the third text and becomes 3, which is reset to 0 on the next
        // call; the array needs at least three entries.
        tvTipContent.setText(tipTexts[(tipIndex++) % 3]);
        // Detaches any stale attachment so addView does not add the view twice.
        removeTipView();
        windowManager.addView(tipView, layoutParams);
        isShowing = true;
        startShowAnimation();
        LocationInfoBean locationInfo = new LocationInfoBean(context);
        HashMap<String, String> attMap = new HashMap<String, String>();
        attMap.put("country", locationInfo.getCountryOrDefault());
        MobclickAgent.onEvent(context, "unlock_tips_show_conut", attMap);
    }

    private class TipSlidingListener implements MyTipSildingLayout.SlidingListener {

        @Override
        public void onSlideOut() {
            // Reached after the scroller has moved the banner out, so it is removed without the
            // hide animation.
            removeTipView();
            LocationInfoBean locationInfo = new LocationInfoBean(context);
            HashMap<String, String> attMap = new HashMap<String, String>();
            attMap.put("country", locationInfo.getCountryOrDefault());
            MobclickAgent.onEvent(context, "unlock_tips_slidingcancel_conut", attMap);
        }

        @Override
        public void onSlideBack() {
            // A spring-back restarts the full display wait before hiding.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHideAnimation();
                }
            }, displayDuration);
        }

        @Override
        public void onSlideDown() {
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd, which would post another hide or remove the view mid-drag.
            handler.removeCallbacksAndMessages(null);
            if (showAnimator != null) {
                showAnimator.removeAllListeners();
                showAnimator.cancel();
            }
            if (hideAnimator != null) {
                hideAnimator.removeAllListeners();
                hideAnimator.cancel();
            }
        }
    }
}
