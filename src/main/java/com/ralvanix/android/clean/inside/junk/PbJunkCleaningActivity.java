/*
 * Plays the cleaning animation: two images spin in opposite directions, the size text counts down
 * to zero, and dots fly from random screen points toward the spinning area. onCreate reads the
 * size and unit extras and starts the spin and countdown, and window focus measures the spinning
 * image and starts the dot loop. When the spin ends, a second later the finish layout shows a
 * swinging image. The swing's normal end opens PbCleanFinishActivity and closes this activity.
 * onStop halts the dots, queued callbacks and the swing, and onRestart replays the completion if
 * the spin had ended.
 */
package com.ralvanix.android.clean.inside.junk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.main.PbApplication;
import com.belrivan.dc.internal.service.AdCacheService;

import java.util.Random;

public class PbJunkCleaningActivity extends TrackedActivity {

    private Handler handler;
    private ImageView clockwiseImage;
    private ImageView counterClockwiseImage;
    private ScaleAnimation scaleAnimation;
    private AlphaAnimation fadeAnimation;
    private RelativeLayout.LayoutParams dotLayoutParams;
    private RelativeLayout dotContainer;
    private TextView sizeText;
    private RelativeLayout junkLayout;
    private RelativeLayout finishLayout;
    private int rotateWidth;
    private int rotateHeight;
    private int originX;
    private int originY;
    private int screenWidth;
    private int screenHeight;
    private String unit;
    private int totalSize;
    /**
     * Set once the spin ends or the activity stops. The dot loop checks it before scheduling the
     * next dot.
     */
    private boolean stopped;
    /**
     * Set only when the spin ends. onRestart uses it to decide whether to replay the completion.
     */
    private boolean rotationEnded;
    private ObjectAnimator shakeAnimator;
    /**
     * Counts the extra spins after the first. The spin lasts (repeatCount + 1) × 2000 ms, for
     * example 8000 ms for 3, while the countdown lasts repeatCount × 2000 ms.
     */
    private int repeatCount = 3;
    private ViewGroup adContainer;


    private void startRotation() {
        clockwiseImage = findViewById(R.id.junk_cleaning_rotate_posi);
        counterClockwiseImage = findViewById(R.id.junk_cleaning_rotate_noga);
        RotateAnimation clockwiseAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        clockwiseAnimation.setDuration(2000);
        clockwiseAnimation.setRepeatMode(Animation.RESTART);
        clockwiseAnimation.setRepeatCount(repeatCount);
        clockwiseAnimation.setInterpolator(new LinearInterpolator());
        RotateAnimation counterClockwiseAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        counterClockwiseAnimation.setDuration(2000);
        counterClockwiseAnimation.setRepeatMode(Animation.RESTART);
        counterClockwiseAnimation.setRepeatCount(repeatCount);
        counterClockwiseAnimation.setInterpolator(new LinearInterpolator());
        // Only the clockwise animation has a listener. Both animations share duration and repeat
        // count, so its end marks the end of both.
        clockwiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (clockwiseImage != null) {
                    clockwiseImage.clearAnimation();
                }
                if (counterClockwiseImage != null) {
                    counterClockwiseImage.clearAnimation();
                }
                stopped = true;
                rotationEnded = true;
                if (handler != null) {
                    // Clears queued work, such as the next dot, before scheduling the completion
                    // one second later.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCompleteAnimation();
                        }
                    }, 1000);
                } else {
                    showCompleteAnimation();
                }
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clockwiseImage.startAnimation(clockwiseAnimation);
        counterClockwiseImage.startAnimation(counterClockwiseAnimation);
    }

    /**
     * Moves a dot from (flyX, flyY) to (endX, endY) while shrinking it from scale to 0 and fading
     * it to 0.1 over one second. Afterwards the dot is removed from dotContainer.
     */
    private void flyDot(final View view, float flyX, float endX, float flyY, float endY, float scale) {
        TranslateAnimation translateAnimation = new TranslateAnimation(flyX, endX, flyY, endY);
        translateAnimation.setFillAfter(true);
        // These fields are replaced on every call, so they hold the latest dot's animations.
        scaleAnimation = new ScaleAnimation(scale, 0f, scale, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fadeAnimation = new AlphaAnimation(1, 0.1f);
        AnimationSet flyAnimation = new AnimationSet(true);
        flyAnimation.addAnimation(scaleAnimation);
        flyAnimation.addAnimation(fadeAnimation);
        flyAnimation.addAnimation(translateAnimation);
        flyAnimation.setFillAfter(true);
        flyAnimation.setDuration(1000);
        flyAnimation.setInterpolator(new LinearInterpolator());
        // The layer is kept only for the animation and is reset to none once the animation ends.
        if (view.isHardwareAccelerated()) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        flyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, so the view is not
                // detached while its own animation is still dispatching.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                        dotContainer.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(flyAnimation);

    }

    private void animateCountDown() {
        // Counts from the starting size down to 0 and shows bare numbers without the unit. With
        // repeatCount 0 the duration is 0, so the text jumps straight to 0.
        final ValueAnimator animator = ValueAnimator.ofInt(totalSize, 0);
        animator.setDuration(repeatCount * 2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (Integer) animation.getAnimatedValue();
                sizeText.setText(percent + "");
            }
        });
        animator.start();
    }

    private void spawnDots() {
        Rect r = new Rect();
        // The visible frame's top is subtracted from the target y, so screen coordinates from
        // getLocationOnScreen line up below that top edge.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        final int top = r.top;
        // Keeps spawning a dot every 300 ms until the rotation has finished
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView dotImage = new ImageView(PbApplication.appContext);
                dotImage.setImageResource(R.drawable.junk_clean_dot);
                dotContainer.addView(dotImage, dotLayoutParams);
                // The start is a random screen point. The end is a random point in the spinning
                // image's box, shifted 100 px left.
                flyDot(dotImage, randomScreenX(), randomStartX() - 100, randomScreenY(), randomStartY() - top, randomScale());
                if (!stopped) {
                    handler.postDelayed(this, 300);
                }
            }
        }, 300);
    }

    private void showCompleteAnimation() {
        junkLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.junk_cleaning_complete);
        // A pivot at the top centre makes the image swing like a pendulum through 0, 20, 0, -20
        // and 0 degrees.
        imageView.setPivotX(imageView.getWidth() * 0.5f);
        imageView.setPivotY(0f);
        shakeAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 20f, 0f, -20f, 0f);
        shakeAnimator.setDuration(1000);
        // One repeat means two swings, 2000 ms in total, before onAnimationEnd fires.
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end opens the finish page; onStop takes this listener off first.
                openFinishPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shakeAnimator.start();
    }

    private int randomScreenX() {
        Random ran = new Random();
        // nextInt needs a positive bound, so the display size must be above zero.
        return ran.nextInt(screenWidth);
    }

    private int randomScreenY() {
        Random ran = new Random();
        return ran.nextInt(screenHeight);
    }

    private int randomStartX() {
        Random ran = new Random();
        // Yields originX to originX + rotateWidth inclusive. For example, with originX 300 and
        // width 200, nextInt(500) gives 0..499, mod 201 gives 0..200, and adding 300 gives
        // 300..500. The bound must be positive, so this needs the values measured in
        // onWindowFocusChanged.
        return ran.nextInt(originX + rotateWidth) % (rotateWidth + 1) + originX;
    }

    private int randomStartY() {
        Random ran = new Random();
        // Uses the same mapping for y, giving originY to originY + rotateHeight.
        return ran.nextInt(originY + rotateHeight) % (rotateHeight + 1) + originY;
    }

    private float randomScale() {
        // Uniform in [0.5, 1.0) and used as the dot's starting scale.
        return (float) (Math.random() * 0.5 + 0.5);
    }

    private void openFinishPage() {
        Intent intent = new Intent(this, PbCleanFinishActivity.class);
        // The size is passed as one string, so 120 and MB give "120MB".
        intent.putExtra("size", totalSize + unit);
        intent.putExtra("from", PbJunkCleaningActivity.class.getSimpleName());
        intent.putExtra("isJustCleaned", false);
        // Passes on the caller's isFromStart flag, which is false when absent.
        intent.putExtra("isFromStart", getIntent().getBooleanExtra("isFromStart", false));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaning);
        // Ad slot 29 is also shown in onResume and destroyed in onDestroy.
        AdCacheService.loadAd(29);
        adContainer = findViewById(R.id.adbanner_container);
        junkLayout = findViewById(R.id.rl_junk_cleaning);
        finishLayout = findViewById(R.id.rl_cleaning_finish);
        sizeText = findViewById(R.id.junk_cleaning_size);
        // The unit extra must be present, since the test below uses it unguarded.
        totalSize = getIntent().getIntExtra("size", 0);
        unit = getIntent().getStringExtra("unit");
        sizeText.setText(totalSize + unit);
        // && binds before ||, so the spin is cut to a single 2000 ms turn for sizes under 50 MB or
        // any KB size. For example, 30 MB or 900 KB gives 0 repeats, while 80 MB keeps 3.
        if (totalSize < 50 && unit.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("KB")) {
            repeatCount = 0;
        }
        dotContainer = findViewById(R.id.rl_junkcleaning);
        // Each dot is laid out at 200 × 200 px in dotContainer.
        dotLayoutParams = new RelativeLayout.LayoutParams(200, 200);
        fadeAnimation = new AlphaAnimation(1, 0.1f);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Created on the main thread, so posted dot and completion work runs there too.
        handler = new Handler();
        startRotation();
        animateCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCacheService.destroyAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.showAd(29, adContainer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the dot loop, while the spin animation itself is left running.
        stopped = true;
        // This also drops a completion already scheduled by the rotation end, and stops the shake;
        // onRestart shows the completion again.
        handler.removeCallbacksAndMessages(null);
        if (shakeAnimator != null) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a finished spin replays the completion, and the dots are not restarted.
        if (rotationEnded) {
            showCompleteAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and starts a new spawning chain each time. Once stopped is
        // true, each chain adds a single dot and ends.
        if (hasFocus) {
            int[] location = new int[2];
            clockwiseImage.getLocationOnScreen(location);
            originX = location[0];
            originY = location[1];
            rotateWidth = clockwiseImage.getWidth();
            rotateHeight = clockwiseImage.getHeight();
            spawnDots();
        }
    }
}
