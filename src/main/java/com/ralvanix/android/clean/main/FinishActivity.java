/*
 * Runs the shared completion screen, with each subclass supplying its title and a position type.
 * onCreate preloads ad slots, reads the intent extras and sets up the views, then covers the
 * screen with a FinishAnimView. When that animation ends, showAd either shows a full-screen ad or
 * goes straight to showRecommend, which slides the recommendation list up into view. Leaving
 * through back, return or home opens MainActivity and may show another full-screen ad through
 * loadAd. The fromStart flag and recommendLayout are the state these steps share.
 */
package com.ralvanix.android.clean.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.main.myview.FinishAnimView;
import com.ralvanix.android.clean.without.lock.overlay.LockManager;
import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.cache.AdCache;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The position type picks the ad slot that is preloaded, shown in adContainer on resume and
 * released on destroy. It also gives the analytics position name and decides which entry row
 * initViews hides.
 */
public abstract class FinishActivity
        extends TrackedActivity
        implements View.OnClickListener {
    private TextView sizeDescView;
    private TextView sizeView;
    private ImageView returnButton;
    private FrameLayout adContainer;
    private TextView homeButton;
    private String title;
    private RelativeLayout junkFinishLayout;
    private RelativeLayout boostLayout;
    private LinearLayout tipsLayout;
    private LinearLayout recommendLayout;
    /**
     * The initial true never lasts: onCreate replaces it with the "isFromStart" extra, which
     * defaults to false. showAd and loadAd both branch on it.
     */
    private boolean fromStart = true;
    private LinearLayout cleanSizeLayout;

    public abstract int getTitleResId();

    public abstract int getPositionType();

    /**
     * Example: 10 dp at density 3.0 gives (int)30.5 = 30.
     */
    private int dpToPx(float dp, float density)
    {
        return (int)(0.5F + density * dp);
    }

    /**
     * True only when boost charge is enabled and the overlay permission is not granted yet.
     */
    private boolean shouldShowAd(Context context)
    {
        if ((ModeStateUtil.isBoostChargeEnabled(getApplicationContext())) && (!LockManager.getInstance().hasPermission(getApplicationContext()))) {
            return true;
        }
        return false;
    }

    /**
     * A full-size overlay; when its animation ends the ad flow starts and the overlay closes.
     */
    private void showCleanAnimation()
    {
        // The overlay is added to root_view at full size, so it covers the layout that
        // setContentView has already inflated.
        final FinishAnimView animationView = new FinishAnimView(getApplicationContext());
        ((ViewGroup)findViewById(R.id.root_view)).addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.setFinishAnimatorListener(new FinishAnimView.FinishListener()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                super.onAnimationEnd(animator);
                // showAd is started before the overlay is closed.
                FinishActivity.this.showAd();
                animationView.close();
            }
        });
        animationView.startFinishAnimation();
    }

    private void showAd()
    {
        // After the first launch, fromStart being true skips the full-screen ad in slot 11 and
        // raises the list at once. In every other case slot 11 is tried first.
        if (ModeStateUtil.isFirstLaunch(getApplication()))
        {
            // A false result means no ad was shown, so the list is raised right away. Otherwise
            // the listener raises it when the ad ends, then releases slot 11 and preloads it so
            // the next show has an ad ready.
            if (!AdCacheService.showFullScreenAd(11, getApplicationContext(), new AdCache.AdListener()
            {
                @Override
                public void onAdFinished()
                {
                    FinishActivity.this.showRecommend();
                    AdCacheService.releaseAd(11);
                    AdCacheService.preloadAd(11);
                }
            })) {
                showRecommend();
            }
        }
        else if (fromStart)
        {
            showRecommend();
        }
        else if (!AdCacheService.showFullScreenAd(11, getApplicationContext(), new AdCache.AdListener()
        {
            @Override
            public void onAdFinished()
            {
                FinishActivity.this.showRecommend();
                AdCacheService.releaseAd(11);
                AdCacheService.preloadAd(11);
            }
        }))
        {
            showRecommend();
        }
    }

    private void showRecommend()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int height = displayMetrics.heightPixels;
        // The list starts (height minus 10 dp) below its place and slides to 0. For example, a
        // screen 1920 px tall at density 3.0 starts at 1920 - 30 = 1890 px and reaches 0 after
        // 1500 ms. recommendLayout must already be set by initViews.
        ObjectAnimator raiseAnimator = ObjectAnimator.ofFloat(this.recommendLayout, "translationY", height - dpToPx(10.0F, density), 0.0F);
        raiseAnimator.setDuration(1500L);
        raiseAnimator.start();
        this.recommendLayout.setVisibility(View.VISIBLE);
    }

    private void initViews()
    {
        ((TextView)findViewById(R.id.txtTitle)).setText(getTitleResId());
        this.sizeView = findViewById(R.id.scan_junk_size);
        this.sizeDescView = findViewById(R.id.scan_junk_size_description);
        findViewById(R.id.junk_clean_finish_layout).setOnClickListener(this);
        findViewById(R.id.phone_boost_layout).setOnClickListener(this);
        this.homeButton = findViewById(R.id.return_home_page);
        this.returnButton = findViewById(R.id.imgReturn);
        this.homeButton.setOnClickListener(this);
        this.returnButton.setOnClickListener(this);
        this.adContainer = findViewById(R.id.ad_container);
        this.junkFinishLayout = findViewById(R.id.junk_clean_finish_layout);
        this.boostLayout = findViewById(R.id.phone_boost_layout);
        this.tipsLayout = findViewById(R.id.ll_complete_tips);
        this.recommendLayout = findViewById(R.id.ll_recommend);
        // The list stays hidden until showRecommend runs.
        this.recommendLayout.setVisibility(View.GONE);
        this.cleanSizeLayout = findViewById(R.id.ll_clean_size);
        // getPositionType() returning 4 hides the junk-clean entry and 3 hides the boost entry.
        // Any other value leaves both visible.
        if (getPositionType() == 4)
        {
            this.junkFinishLayout.setVisibility(View.GONE);
        }
        else if (getPositionType() == 3)
        {
            this.boostLayout.setVisibility(View.GONE);
        }
        // With "isJustCleaned" set, only the just-cleaned tip is shown and both size views are
        // hidden. Otherwise the tip is hidden and the "size" extra is shown as it was passed.
        if (getIntent().getBooleanExtra("isJustCleaned", false))
        {
            this.sizeDescView.setText(R.string.justcleaned_tip);
            this.sizeView.setVisibility(View.GONE);
            cleanSizeLayout.setVisibility(View.GONE);
        }
        else
        {
            this.sizeDescView.setVisibility(View.GONE);
            this.sizeView.setText(getIntent().getStringExtra("size"));
        }
    }

    private void loadAd()
    {
        // Once a mode is set, slot 14 is shown unconditionally. The result is ignored because
        // nothing here waits for the ad.
        if (ModeStateUtil.hasModeSet(getApplicationContext())) {
            AdCacheService.showFullScreenAd(14, getApplicationContext(), new AdCache.AdListener()
            {
                @Override
                public void onAdFinished()
                {
                    AdCacheService.releaseAd(14);
                    AdCacheService.preloadAd(14);
                }
            });
        }
        else if (this.fromStart && ((ModeStateUtil.getBoostChargeMode(getApplicationContext()) != 2) || AdManager.isBoostChargeEnabled(getApplicationContext())) && !shouldShowAd(getApplicationContext())) {
            AdCacheService.showFullScreenAd(14, getApplicationContext(), new AdCache.AdListener()
            {
                @Override
                public void onAdFinished()
                {
                    AdCacheService.releaseAd(14);
                    AdCacheService.preloadAd(14);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like the return and home buttons: MainActivity opens, this screen finishes,
        // and then loadAd may show an ad using the application context.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        loadAd();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Both buttons go home, and only this path and back call loadAd.
            case R.id.imgReturn:
            case R.id.return_home_page:
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                loadAd();
                break;
            }
            // The junk-clean and boost entries replace this screen without any ad.
            case R.id.junk_clean_finish_layout:
            {
                startActivity(new Intent(this, PbJunkCleanActivity.class));
                finish();
                break;
            }
            case R.id.phone_boost_layout:
            {
                startActivity(new Intent(this, PbBoostActivity.class));
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Slots 14 and 11 are preloaded first, so loadAd and showAd can find them ready later.
        AdCacheService.preloadAd(14);
        AdCacheService.preloadAd(11);
        setContentView(R.layout.activity_finish);
        this.title = getString(getTitleResId());
        // fromStart is read before showCleanAnimation, because its end path through showAd
        // branches on this value.
        this.fromStart = getIntent().getBooleanExtra("isFromStart", false);
        // initViews must run before showCleanAnimation, since the animation's end leads to
        // showRecommend, which uses recommendLayout.
        initViews();
        AdCacheService.preloadAd(getPositionType());
        showCleanAnimation();

        // Each entry logs an event tagged with the country and the name of this screen's position.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfoBean.getCountryOrDefault());
        map.put("position", AdAnalytics.positionName(getPositionType()));
        MobclickAgent.onEvent(this, "entry_finish_activity_count", map);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the position slot that onResume placed in adContainer.
        AdCacheService.releaseAd(getPositionType());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The ad is put into adContainer on every resume, not just the first.
        AdCacheService.showAdInContainer(getPositionType(), this.adContainer);
    }
}
