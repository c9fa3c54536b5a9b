/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not served here): a load
 * answers on the main looper, loaded with an ad unit id and failed with an empty one; show puts up
 * a plain full-screen placeholder marked as an ad, with a Close button, and fails once the ad is
 * over an hour old. No network.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private static final long EXPIRES_AFTER_MILLIS = 60 * 60 * 1000;

    private final AdRequest adRequest;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback callback;

    private InterstitialAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adRequest));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        String failure = activity.isFinishing() || activity.isDestroyed() ? "The activity is finishing"
                : SystemClock.elapsedRealtime() - loadedAt > EXPIRES_AFTER_MILLIS ? "The ad has expired" : null;
        if (failure != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onAdFailedToShowFullScreenContent(new AdError(failure)));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF263238);
        TextView label = new TextView(activity);
        label.setText(adRequest.describe());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(label);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> callback.onAdShowedFullScreenContent());
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
    }
}
