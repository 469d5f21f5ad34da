package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's native ad, which can't be had here: its texts say it is an ad
 * and its images point at nothing.
 */
public class NativeAd {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdBody() {
        return "Ad " + placementId;
    }

    public Image getAdChoicesIcon() {
        return new Image("");
    }

    public Image getAdCoverImage() {
        return new Image("");
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
