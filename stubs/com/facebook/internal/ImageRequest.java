/*
 * Carries a context, image URI and callback from Builder into fields that ImageDownloader reads
 * directly.
 */
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's image request, which can't be had here.
 */
public class ImageRequest {
    final Context context;
    final Uri uri;
    final Callback callback;

    private ImageRequest(Builder builder) {
        context = builder.context;
        uri = builder.uri;
        callback = builder.callback;
    }

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    public static class Builder {
        private final Context context;
        private final Uri uri;
        private Callback callback;

        public Builder(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
