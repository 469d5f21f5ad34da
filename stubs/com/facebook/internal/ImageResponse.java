package com.facebook.internal;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's image response, which can't be had here.
 */
public class ImageResponse {
    private final Bitmap bitmap;

    ImageResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
