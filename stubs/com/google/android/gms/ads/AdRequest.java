/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): what an ad load asks
 * for. Only the members this app calls.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The placeholders' label: whether an adapter's extras ask for non-personalized ads ("npa" = "1"). */
    public String describe() {
        for (Bundle extras : networkExtras.values()) {
            if ("1".equals(extras.getString("npa"))) {
                return "Ad (non-personalized)";
            }
        }
        return "Ad (personalized)";
    }

    public static class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
