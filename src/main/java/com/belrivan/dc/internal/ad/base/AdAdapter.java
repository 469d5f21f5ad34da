/*
 * Base for the per-network adapters, holding the config, the position copied from it at
 * construction, the network's ad object with the time it was set, and weak references to the icon
 * and cover bitmaps. Subclasses supply createHolder, and may override the image, text and expiry
 * hooks, which here return null or false.
 */
package com.belrivan.dc.internal.ad.base;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * Wraps one loaded network ad object with its config, position and load time, and creates the
 * holder that shows it.
 */
public abstract class AdAdapter {
    protected AdConfig config;
    protected int position;
    protected long loadTime;
    protected Object ad;
    protected WeakReference<Bitmap> iconRef;
    protected WeakReference<Bitmap> coverRef;
    /**
     * True until onDisplayed is called and never set back, so it reports whether this adapter's ad
     * has been shown before.
     */
    private boolean firstDisplay = true;

    public interface ImageCallback {
        void onLoaded(Bitmap bitmap);
    }

    public AdAdapter(AdConfig config) {
        this.config = config;
        // Copied once, so later changes to the config's position do not move the adapter.
        this.position = config.getPosition();
    }

    public abstract AdHolder createHolder(Context context);

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
        // Each setAd overwrites loadTime, so it always holds the time of the latest ad.
        this.loadTime = System.currentTimeMillis();
    }

    public AdConfig getStrategy() {
        return config;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFirstDisplay() {
        return firstDisplay;
    }

    public void onDisplayed() {
        firstDisplay = false;
    }

    /**
     * The bitmap still held, handed to the callback too; null once it was collected.
     */
    protected Bitmap getCachedBitmap(WeakReference<Bitmap> ref, ImageCallback callback) {
        // The bitmaps are held weakly and may be collected; a null reference or a cleared one
        // returns null without calling back, and otherwise the callback runs synchronously before
        // the return.
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap != null && callback != null) {
            callback.onLoaded(bitmap);
        }
        return bitmap;
    }

    public Bitmap loadIcon(ImageCallback callback) {
        return null;
    }

    public Bitmap loadCover(ImageCallback callback) {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public boolean isExpired() {
        return false;
    }
}
