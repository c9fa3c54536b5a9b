/*
 * Shows a splash screen with an asset image and a simulated progress bar, then offers a Continue
 * button that shows an interstitial ad before opening MainActivity. Ads start loading in onResume:
 * the interstitial is requested first, and whether it loads or not, the banner is requested next.
 * A consent form in the options menu writes the personalized-ads choice to shared preferences, and
 * each later ad request reads it. The field openMainOnContinue decides where control goes after an
 * interstitial closes: into MainActivity after Continue, or out of the activity after finish().
 */
package com.evvito.scary_doors_mod_pe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class SplashActivity2 extends AppCompatActivity {

    /**
     * Public so other classes can open the same preferences file that stores the consent choice.
     */
    public static final String PREFS_NAME= "b3gqrntho2npsjck";
    private static final String PERSONALIZED_ADS_KEY = "L69rt8ttos0xwfga";
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * Read from preferences in onCreate and changed by the consent form; only ad requests built
     * after a change use the new value.
     */
    private boolean personalizedAds;
    /**
     * Set true by the Continue button and false by finish(), so whichever happened last decides
     * what continueAfterAd does.
     */
    private boolean openMainOnContinue;
    private Intent nextIntent;

    private Button continueButton;

    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // The "npa" extra set to "1" asks AdMob for non-personalized ads.
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(SplashActivity2.this, getString(R.string.Wkjy8cozw), adRequest,
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                // The banner is requested on both the failure and the success path, so it always
                // follows the interstitial attempt.
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                continueAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen lets the
                                // finish() that follows dismissal reach super.finish() instead of
                                // showing the ad again.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                // An ad that failed to show is dropped, so finish() does not try
                                // it again.
                                interstitialAd = null;
                                continueAfterAd();
                            }
                        });
                loadBannerAd();
            }
        });
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.loadAd(adRequest);
        // The listener only toggles visibility, so the banner is hidden when no ad fills and shown
        // once one loads.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yt0xgkxlno, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        switch (item.getItemId()) {
            case R.id.Bnzmfjawu:
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
                return true;
            case R.id.o0qjmswwrlzo:
                uri = Uri.parse(getString(R.string.Tjcd9vpvamiwutb));
                try {
                    // Exceptions are swallowed here, for example when no installed app can handle
                    // ACTION_VIEW for the URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                return true;
            case R.id.Bpmirwpulvm8ebc6g:
                uri = Uri.parse(getString(R.string.xpb0zhrrunrqs));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                return true;
        }
        return true;
    }

    private void showAdThenContinue() {
        // Hide banner before transitioning to MainActivity
        bannerAd.setVisibility(View.GONE);

        // With no ad held, because loading failed or the ad was already shown, control goes
        // straight to continueAfterAd.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            continueAfterAd();
        }
    }

    private void continueAfterAd() {
        if (openMainOnContinue) {
            // The splash activity is not finished here, so it stays on the back stack under
            // MainActivity.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Example with an interstitial held: finish() clears the flag and shows the ad; on
        // dismissal continueAfterAd calls finish() again, and since onAdShowedFullScreenContent
        // cleared the reference, super.finish() runs.
        bannerAd.setVisibility(View.GONE);
        openMainOnContinue = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {
        // If the string is not a valid URL, the form is built with a null privacy URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Tjcd9vpvamiwutb));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is displayed only after load() below completes, through this
                        // callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only the two explicit choices are stored; any other status leaves both
                        // the preference and the field unchanged.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Written by the worker thread and read by the runnables it posts to the UI thread.
     */
    private int progress = 0;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView readyText;
    String imageName;
    String imageVariant = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svjwd0tmof1mhj0z);
        bannerAd = findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With nothing stored yet, ads are personalized.
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);


        // Splash image from assets
        ImageView imageView = findViewById(R.id.yabla9vi7adyu1);
        // If the extra is absent, string concatenation below inserts the text "null" into the
        // asset name.
        imageName = getIntent().getStringExtra("Myqbtsg");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With imageVariant "1", the name is the prefix, then "1", then the extra, then ".jpg"; if
        // no such asset exists, the bitmap is null and the view shows nothing.
        imageView.setImageBitmap(loadAssetBitmap(this, "Gbprbhbaggy/yoni17wxuxoo" + imageVariant + imageName + ".jpg"));

        progressBar = findViewById(R.id.Sns1vf2p);
        percentText = findViewById(R.id.Efnuuftidqbl5i);
        readyText = findViewById(R.id.Rqsrwltgkh);
        continueButton = findViewById(R.id.Zbdxnhtw6n7a);

        continueButton.setVisibility(View.INVISIBLE);

        final Runnable progressRunnable = new Runnable() {
            public void run() {
                // Runs on a background thread, so these sleeps do not block the UI.
                SystemClock.sleep(971);
                // The loop stops early if the activity is destroyed, but the final post below is
                // still made.
                while (progress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    progress += 1;
                    // Each step waits 8 to 332 ms, since nextInt(325) returns 0 to 324, so 100
                    // steps take roughly 1 to 33 seconds after the first pause.
                    SystemClock.sleep(8 + random.nextInt(325));
                    uiHandler.post(new Runnable() {
                        public void run() {
                            // Reads progress when the runnable runs, so the shown value may be
                            // ahead of the step that posted it.
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + getString(R.string.L77brnrdhjas));
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    public void run() {
                        // Stay on splash and show the Continue button
                        readyText.setVisibility(View.VISIBLE);

                        continueButton.setVisibility(View.VISIBLE);

                        // Reset progress
                        progress = 0;
                        percentText.setText(getString(R.string.wnumzjaie));
                    }
                });

            }
        };

        progressBar.setVisibility(View.VISIBLE);
        // One thread is started per onCreate, so a recreated activity starts its own progress run.
        new Thread(progressRunnable).start();

        // Continue button: show interstitial ad then go to MainActivity
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is stored in a field because continueAfterAd may run later from the
                // ad's dismiss callback.
                nextIntent = new Intent(SplashActivity2.this, MainActivity.class);
                openMainOnContinue = true;
                showAdThenContinue();
            }
        });

    }

    /**
     * Static so any context can use it; it reads from the APK's assets folder, not from the file
     * system.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(fileName);
            // decodeStream returns null if the data cannot be decoded as an image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // On an open or read failure, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

}
