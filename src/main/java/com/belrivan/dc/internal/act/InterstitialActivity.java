package com.belrivan.dc.internal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.LoadedInterstitial;
import com.belrivan.dc.internal.ad.cache.AdCache;

public class InterstitialActivity extends Activity implements View.OnClickListener {
    private FrameLayout adContainer;

    private static LoadedInterstitial pendingAd = null;

    public static void start(Context context) {
        Intent i = new Intent(context, InterstitialActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static void setAd(LoadedInterstitial ad) {
        pendingAd = ad;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_interstitial);
        adContainer = findViewById(com.appnext.R.id.ad_container);
        findViewById(R.id.close).setOnClickListener(this);

        View view = pendingAd.getAdView();
        if (view == null) {
            finish();
            return;
        } else {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            adContainer.addView(view);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view outlives this screen (pendingAd is static), so it must not keep it.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (pendingAd != null)
            AdCache.onAdDismissed(pendingAd.adType);
    }
}
