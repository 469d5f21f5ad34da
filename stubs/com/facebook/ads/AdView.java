package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Audience Network's banner, which can't be had here: a plain view that shows it is
 * an ad.
 */
public class AdView extends TextView {
    public AdView(Context context, String placementId) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setContentDescription(placementId);
    }
}
