/*
 * Each createView inflates ad_layout and keeps its container, and bindAd moves the ad view into
 * that container. createView must run first; otherwise view and adContainer are null.
 */
package com.belrivan.dc.internal.ad.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdHolder;

/**
 * Puts an ad that is a view of its own into the ad_layout container.
 */
public class GenericHolder extends AdHolder {
    private View view;
    private FrameLayout adContainer;

    public GenericHolder(AdAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = view.findViewById(com.appnext.R.id.ad_container);
        return view;
    }

    @Override
    public View bindAd(Object ad) {
        if (!(ad instanceof View)) {
            // An ad object that is not a View cannot be placed in the layout, so null is returned
            // to the caller.
            return null;
        }
        View adView = (View) ad;
        ViewParent parent = adView.getParent();
        // A View can have only one parent, so the ad is detached from any earlier container before
        // being added; otherwise addView throws IllegalStateException when the same ad view is
        // bound again.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // Clears any earlier ad so the container holds exactly one child.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        return view;
    }
}
