/* Stand-in for Google's ad-consent library (an ad service, not served here): the user's choice. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
