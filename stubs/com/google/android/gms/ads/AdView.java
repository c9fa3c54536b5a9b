/*
 * Stand-in for the Google Mobile Ads SDK's banner (an ad service, not served here): a load answers
 * loaded on the main looper and shows a plain placeholder marked as an ad. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText(adRequest.describe());
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(0xFFFFC107);
            removeAllViews();
            addView(placeholder, LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
            adListener.onAdLoaded();
        });
    }
}
