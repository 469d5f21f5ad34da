package com.belrivan.dc.internal.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belrivan.dc.external.config.AdUnitIds;
import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.internal.act.InterstitialActivity;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdHolder;
import com.belrivan.dc.internal.ad.base.LoadedInterstitial;
import com.belrivan.dc.internal.ad.cache.AdCache;
import com.belrivan.dc.internal.ad.cache.listener.AdListener;

/**
 * The screens' way to the ads: load a position's ad, show it in a container or full screen, and
 * release it. The several names of each call are one operation.
 */
public class AdCacheService {

    public static AdCache getAdCache() {
        return AdCache.getInstance();
    }

    public static void load(int position) {
        if (AdUnitIds.appContext != null) {
            getAdCache().load(AdUnitIds.appContext, position);
        }
    }

    public static void loadAd(int position) {
        load(position);
    }

    public static void preload(int position) {
        load(position);
    }

    public static void preloadAd(int position) {
        load(position);
    }

    public static void onPageCreate(int position) {
        load(position);
    }

    public static void reloadAd(int position) {
        getAdCache().release(position);
        load(position);
    }

    /**
     * Shows the position's ready ad in the container; false when none is ready.
     */
    public static boolean show(int position, ViewGroup container) {
        AdAdapter adapter = getAdCache().takeAd(position);
        if (adapter == null) {
            return false;
        }
        AdHolder holder = adapter.createHolder(container.getContext());
        holder.createView(container);
        View view = holder.bindAd(adapter.getAd());
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
            container.setVisibility(View.VISIBLE);
        }
        AdAnalytics.recordTotalDisplay(adapter);
        adapter.onDisplayed();
        return true;
    }

    public static boolean showAd(int position, ViewGroup container) {
        return show(position, container);
    }

    public static boolean showBanner(int position, ViewGroup container) {
        return show(position, container);
    }

    public static boolean showAdInContainer(int position, ViewGroup container) {
        return show(position, container);
    }

    /**
     * Shows the position's ad full screen; the listener runs when it closes. False when no ad is
     * ready, and then the listener is not called.
     */
    public static boolean showAd(int position, Context context, AdListener listener) {
        load(position);
        AdAdapter adapter = getAdCache().getAd(position);
        if (adapter == null) {
            return false;
        }
        getAdCache().setFinishListener(position, listener);
        InterstitialActivity.setAd(new LoadedInterstitial(adapter, context.getApplicationContext()));
        InterstitialActivity.start(context);
        AdAnalytics.recordTotalDisplay(adapter);
        adapter.onDisplayed();
        return true;
    }

    public static boolean showFullScreenAd(int position, Context context, AdCache.AdListener listener) {
        return showAd(position, context, listener);
    }

    public static boolean loadWithListener(int position, Context context, AdCache.AdListener listener) {
        return showAd(position, context, listener);
    }

    public static void release(int position) {
        getAdCache().release(position);
    }

    public static void releaseAd(int position) {
        release(position);
    }

    public static void destroyAd(int position) {
        release(position);
    }

    public static void onPageDestroy(int position) {
        release(position);
    }
}
