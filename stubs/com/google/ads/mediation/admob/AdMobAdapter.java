/* Stand-in for the Google Mobile Ads SDK's AdMob adapter (not served here): names whose network extras a request carries. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
