package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the Facebook SDK's image downloader, which can't be had here: it fetches nothing
 * and answers each request with a plain grey bitmap.
 */
public class ImageDownloader {
    public static void downloadAsync(ImageRequest request) {
        if (request.callback != null) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            request.callback.onCompleted(new ImageResponse(bitmap));
        }
    }
}
