package com.belrivan.dc.internal.ad.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.belrivan.dc.internal.ad.base.AdAdapter;
import com.belrivan.dc.internal.ad.base.AdHolder;

/**
 * A native ad: title, text, icon and cover from the adapter.
 */
public class NativeDefaultHolder extends AdHolder {
    private final int layoutId;
    private View view;

    public NativeDefaultHolder(AdAdapter adapter, Context context) {
        this(adapter, context, R.layout.ad_native_default);
    }

    protected NativeDefaultHolder(AdAdapter adapter, Context context, int layoutId) {
        super(adapter, context);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return view;
    }

    @Override
    public View bindAd(Object ad) {
        ((TextView) view.findViewById(R.id.tv_ad_title)).setText(adapter.getTitle());
        ((TextView) view.findViewById(R.id.tv_ad_desc)).setText(adapter.getBody());
        final ImageView icon = (ImageView) view.findViewById(R.id.iv_little_image);
        final ImageView cover = (ImageView) view.findViewById(R.id.iv_big_image);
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
        return view;
    }
}
