package com.belrivan.dc.internal.ad.cache;

import android.content.Context;

import com.belrivan.dc.internal.ad.base.AdConfig;
import com.ralvanix.android.clean.common.util.CommonUtils;

/**
 * Asks the config's network for an ad object. A network gives none for an empty unit id, nor for
 * a format it doesn't serve.
 */
class NetworkAds {
    static Object request(Context context, AdConfig config) {
        if (CommonUtils.isEmpty(config.getTag())) {
            return null;
        }
        String tag = config.getTag();
        int type = config.getType();
        switch (config.getPartner()) {
            case 2: // fb
            case 8:
            case 12:
                if (type == 4) {
                    return new com.facebook.ads.InterstitialAd(context, tag);
                }
                return type == 3 ? new com.facebook.ads.NativeAd(context, tag) : new com.facebook.ads.AdView(context, tag);
            case 3: // admob
            case 9:
            case 11: // adx
            case 13:
                return type == 4 ? new com.google.android.gms.ads.InterstitialAd(context, tag)
                        : new com.google.android.gms.ads.AdView(context, tag);
            case 14: // mopub
                return type == 4 ? new com.mopub.mobileads.MoPubInterstitial(context, tag) : null;
            case 15: // appnext
                return type == 4 ? new com.appnext.ads.interstitial.Interstitial(context, tag) : null;
            default:
                return null;
        }
    }
}
