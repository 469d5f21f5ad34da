/*
 * Fills the inflated layout from the adapter, not from the ad object passed to bindAd: the text
 * comes from getTitle and getBody, and the images arrive through the loadIcon and loadCover
 * callbacks. createView must run first, since bindAd looks up views in the inflated layout.
 */
package com.belrivan.dc.internal.ad.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;

/**
 * A native ad: title, text, icon and cover from the adapter.
 */
public class NativeDefaultHolder extends ImageDefaultHolder {

    public NativeDefaultHolder(AdAdapter adapter, Context context) {
        this(adapter, context, R.layout.ad_native_default);
    }

    protected NativeDefaultHolder(AdAdapter adapter, Context context, int layoutId) {
        super(adapter, context, layoutId);
    }

    @Override
    public View bindAd(Object ad) {
        ((TextView) view.findViewById(R.id.tv_ad_title)).setText(adapter.getTitle());
        ((TextView) view.findViewById(R.id.tv_ad_desc)).setText(adapter.getBody());
        // Declared final so the anonymous callbacks can capture them.
        final ImageView icon = view.findViewById(R.id.iv_little_image);
        final ImageView cover = view.findViewById(R.id.iv_big_image);
        // The returned bitmap is ignored; images arrive only through the callback. The base
        // adapter returns null without calling back, so unless a subclass overrides loadIcon, the
        // ImageView keeps its layout image.
        adapter.loadIcon(new AdAdapter.ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }
        });
        adapter.loadCover(new AdAdapter.ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                cover.setImageBitmap(bitmap);
            }
        });
        // The view is returned even if no image arrived, so a native ad may show text only.
        return view;
    }
}
