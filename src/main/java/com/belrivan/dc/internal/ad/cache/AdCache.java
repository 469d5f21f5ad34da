/*
 * Process-wide singleton that keeps at most one ready adapter per position, plus per-position
 * close and finish listeners, all in SparseArrays keyed by position. load walks the position's
 * waterfall from GgclRepository in order, logging load, error and loaded counts to AdAnalytics,
 * and keeps the first adapter whose network returns an ad object. getAd and takeAd hand it out and
 * drop expired ones, and onAdDismissed removes it and notifies the listeners. Only getInstance is
 * synchronized; the arrays have no locking of their own.
 */
package com.belrivan.dc.internal.ad.cache;

import android.content.Context;
import android.util.SparseArray;

import com.belrivan.dc.external.tracking.AdAnalytics;
import com.belrivan.dc.internal.ad.adapter.AdImageAdapter;
import com.belrivan.dc.internal.ad.adapter.AdMobAdapter;
import com.belrivan.dc.internal.ad.adapter.AdMobBannerAdapter;
import com.belrivan.dc.internal.ad.adapter.AdMobInterstitialAdapter;
import com.belrivan.dc.internal.ad.adapter.AppnextInterstitialAdapter;
import com.belrivan.dc.internal.ad.adapter.FacebookBannerAdapter;
import com.belrivan.dc.internal.ad.adapter.FacebookInterstitialAdapter;
import com.belrivan.dc.internal.ad.adapter.FacebookNativeAdapter;
import com.belrivan.dc.internal.ad.adapter.GenericAdapter;
import com.belrivan.dc.internal.ad.adapter.MoPubInterstitialAdapter;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdConfig;
import com.belrivan.dc.internal.data.GgclRepository;

import java.util.ArrayList;

/**
 * The ads ready per position. A position's waterfall is tried in order; the first network that
 * fills its config gives the ad.
 */
public class AdCache {
    private static AdCache instance;
    private final SparseArray<AdAdapter> readyAds = new SparseArray<>();
    /**
     * Close listeners stay registered across dismissals until release removes them, while finish
     * listeners are removed on the first dismissal.
     */
    private final SparseArray<AdCacheListener> closeListeners = new SparseArray<>();
    private final SparseArray<com.belrivan.dc.internal.ad.cache.listener.AdListener> finishListeners = new SparseArray<>();

    public interface AdCacheListener {
        void onAdClosed();
    }

    /**
     * A full-screen ad's listener: callers override onFinish or onAdFinished.
     */
    public static abstract class AdListener implements com.belrivan.dc.internal.ad.cache.listener.AdListener {
        @Override
        public void onFinish() {
            onAdFinished();
        }

        public void onAdFinished() {
        }
    }

    public static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    /**
     * A banner was put on screen.
     */
    public static void put(AdConfig config) {
        // Only records a show in analytics; it stores nothing in the cache.
        AdAnalytics.recordShowCount(config.getPosition(), config.getPartner(), config.getType(), 0);
    }

    /**
     * A full-screen ad at this position was closed.
     */
    public static void onAdDismissed(int position) {
        AdCache cache = getInstance();
        // The ad is read directly, not through getAd, so even an expired ad is counted as
        // dismissed and removed.
        AdAdapter adapter = cache.readyAds.get(position);
        if (adapter != null) {
            AdConfig config = adapter.getStrategy();
            AdAnalytics.recordDismissCount(position, config.getPartner(), config.getType());
            cache.readyAds.remove(position);
        }
        AdCacheListener closeListener = cache.closeListeners.get(position);
        if (closeListener != null) {
            // The close listener is called but kept for the next dismissal.
            closeListener.onAdClosed();
        }
        com.belrivan.dc.internal.ad.cache.listener.AdListener finishListener = cache.finishListeners.get(position);
        // The finish listener is removed before it is called, so one that registers a new listener
        // inside onFinish keeps the new one.
        cache.finishListeners.remove(position);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    public void setAdListener(int position, AdCacheListener listener) {
        closeListeners.put(position, listener);
    }

    public void setFinishListener(int position, com.belrivan.dc.internal.ad.cache.listener.AdListener listener) {
        finishListeners.put(position, listener);
    }

    /**
     * The ready ad of a position, or null.
     */
    public AdAdapter getAd(int position) {
        AdAdapter adapter = readyAds.get(position);
        // An expired ad is removed on read, so getAd returns null and the next load fetches again.
        if (adapter != null && adapter.isExpired()) {
            readyAds.remove(position);
            return null;
        }
        return adapter;
    }

    /**
     * Takes the ready ad of a position out, to be shown.
     */
    public AdAdapter takeAd(int position) {
        // Going through getAd means an expired ad is never handed out; the entry is removed either
        // way.
        AdAdapter adapter = getAd(position);
        readyAds.remove(position);
        return adapter;
    }

    public void load(Context context, int position) {
        // A valid ready ad stops the load; an expired one counts as none, because getAd has just
        // removed it.
        if (getAd(position) != null) {
            return;
        }
        ArrayList<AdConfig> configs = GgclRepository.loadDescriptors(position);
        // A null list loads nothing; an empty list does the same, since the loop never runs.
        if (configs == null) {
            return;
        }
        for (AdConfig config : configs) {
            AdAnalytics.recordLoadCount(position, config.getPartner(), config.getType());
            AdAdapter adapter = createAdapter(config);
            // An unknown partner gets no adapter and skips the request. Either case is logged as
            // "no fill" and the next entry is tried. For example, with entries [partner 14 type 3,
            // partner 3 type 4], MoPub serves nothing for type 3, so the first entry fails and the
            // AdMob interstitial is kept.
            Object ad = adapter == null ? null : NetworkAds.request(context, config);
            if (ad == null) {
                AdAnalytics.recordErrorCount(position, config.getPartner(), config.getType(), "no fill");
                continue;
            }
            adapter.setAd(ad);
            AdAnalytics.recordTotalLoaded(adapter);
            readyAds.put(position, adapter);
            // The first fill ends the walk; later entries are neither requested nor counted.
            return;
        }
    }

    /**
     * Drops the ad and both listeners for the position without recording analytics or calling any
     * listener.
     */
    public void release(int position) {
        readyAds.remove(position);
        closeListeners.remove(position);
        finishListeners.remove(position);
    }

    /**
     * The adapter that fits the config's partner and format, or null for a partner it has none
     * for.
     */
    static AdAdapter createAdapter(AdConfig config) {
        // Type 4 selects the interstitial adapter for every partner except 1, which always gets
        // AdImageAdapter. For the fb and admob groups, type 3 gives the native adapter and any
        // other type the banner adapter, so partner 9 with type 1 gives AdMobBannerAdapter. For
        // partners 14 and 15, any type other than 4 gives GenericAdapter.
        boolean interstitial = config.getType() == 4;
        switch (config.getPartner()) {
            case 1: // ziyou
                return new AdImageAdapter(config);
            case 2: // fb
            case 8:
            case 12:
                if (interstitial) {
                    return new FacebookInterstitialAdapter(config);
                }
                return config.getType() == 3 ? new FacebookNativeAdapter(config) : new FacebookBannerAdapter(config);
            case 3: // admob
            case 9:
            case 11: // adx
            case 13:
                if (interstitial) {
                    return new AdMobInterstitialAdapter(config);
                }
                return config.getType() == 3 ? new AdMobAdapter(config) : new AdMobBannerAdapter(config);
            case 14: // mopub
                return interstitial ? new MoPubInterstitialAdapter(config) : new GenericAdapter(config);
            case 15: // appnext
                return interstitial ? new AppnextInterstitialAdapter(config) : new GenericAdapter(config);
            default:
                return null;
        }
    }
}
