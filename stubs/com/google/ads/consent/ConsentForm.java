/*
 * Stand-in for Google's ad-consent library (an ad service, not served here): the form loads on the
 * main looper (an error without a privacy address) and shows a plain dialog with the options the
 * builder enabled; closing it reports the choice, or UNKNOWN when it is cancelled. No network.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;
    private ConsentStatus choice = ConsentStatus.UNKNOWN;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.privacyUrl == null) {
                builder.listener.onConsentFormError("No privacy policy URL");
            } else {
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent")
                .setMessage("Privacy policy: " + builder.privacyUrl);
        if (builder.personalizedAdsOption) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> choice = ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalizedAdsOption) {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> choice = ConsentStatus.NON_PERSONALIZED);
        }
        dialog.setOnDismissListener(d -> builder.listener.onConsentFormClosed(choice, false));
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
