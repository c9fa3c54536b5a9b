/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a banner's listener. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
