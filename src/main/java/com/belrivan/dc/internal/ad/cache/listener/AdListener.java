package com.belrivan.dc.internal.ad.cache.listener;

/**
 * Told when a full-screen ad is closed.
 */
public interface AdListener {
    void onFinish();
}
