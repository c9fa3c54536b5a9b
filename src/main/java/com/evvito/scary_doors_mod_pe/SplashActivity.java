/*
 * Shows a level preview image read from the app's assets. Pressing Start runs a two-phase progress
 * animation on a background thread, and when it ends the Play button appears. Play opens
 * PlayActivity for the chosen level, showing an interstitial ad first when one is loaded.
 * Interstitial and banner ads are requested from onResume, as personalized or non-personalized
 * according to a flag saved in preferences and changed through the consent form in the options
 * menu. The interstitial's dismiss and failure callbacks call proceedToNext, whose openingGame
 * flag chooses between starting the game and finishing the activity.
 */
package com.evvito.scary_doors_mod_pe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class SplashActivity extends AppCompatActivity {

    public final static String CONSENT_PREFS = "b3gqrntho2npsjck";
    private final static String PERSONALIZED_ADS_KEY = "L69rt8ttos0xwfga";
    public final static String RATING_PREFS = "Evvvqucd7vu6dd";
    private final static String RATING_SHOWN_KEY = "cubjmxpwln6adde";

    /**
     * Wall-clock time in seconds at creation, compared with the timestamp resource to decide
     * whether to offer the rating dialog.
     */
    long startTimeSeconds;

    /**
     * Fixed part of the preview asset name, placed before the level name.
     */
    String imageIndex = "1";
    /**
     * Holds a loaded interstitial, or null when none has loaded or after one has been shown; null
     * makes showInterstitial and finish move on without an ad.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * Read from CONSENT_PREFS in onCreate and updated when the consent form closes; each ad
     * request built after a change uses the new value.
     */
    private boolean personalizedAds;

    private Button startButton;
    private Button playButton;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * progress thread update the views there.
     */
    private Handler handler = new Handler();
    /**
     * Written by the progress thread, which increments it, and by the UI runnables and Play
     * button, which reset it; it stays within 0 to 100.
     */
    private int progressValue = 0;

    /**
     * Set by the Play button; proceedToNext starts it only while openingGame is true, and finish
     * sets openingGame back to false.
     */
    private Intent gameIntent;
    private boolean openingGame;

    private AdView bannerAd;

    String levelName;

    @Override
    public void onResume(){
        // An interstitial is loaded only when none is held; a shown ad was nulled, so returning
        // from the game loads a fresh one, while an unused one is kept.
        super.onResume();

        // Interstitial.
        if(interstitialAd==null)
            loadInterstitialAd();
    }

    /**
     * Loads an interstitial ad in background.
     */
    private void loadInterstitialAd(){

        // Non-personalized ads are requested when the user has declined personalization.
        AdRequest adRequest;
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // The banner is requested only after this load ends, whether it succeeded or failed, so
        // the two ad requests run one after the other.
        InterstitialAd.load(this,getString(R.string.Wkjy8cozw), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // With openingGame true this starts the game; otherwise it calls finish,
                        // which by now finds interstitialAd null and really closes the activity.
                        proceedToNext();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so the same ad is never shown twice
                        // and the next onResume loads another.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that failed to show is dropped, so finish does not try it again.
                        interstitialAd = null;
                        proceedToNext();
                    }
                });

                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Loads the banner ad.
     */
    private void loadBannerAd(){

        // Load and request an ad. Non-personalized ads are requested when the user has declined personalization.
        AdRequest adRequest;
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // The listener is set just after the request is made; the banner becomes visible only when
        // an ad arrives and is hidden if loading fails.
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAd.setVisibility(View.GONE);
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

        // item clicked:
        switch (item.getItemId()) {
            // Any exception while building or loading the consent form is caught, so the menu
            // click itself cannot crash the activity.
            case R.id.Bnzmfjawu:
                try {
                    showConsentForm();
                } catch (Exception e){

                }
                return true;
            case R.id.o0qjmswwrlzo:
                // privacy policy
                uri = Uri.parse(getString(R.string.Tjcd9vpvamiwutb));
                try {
                    // If no app can open the link, the exception is caught and the click does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }catch (Exception e){

                }
                return true;
            case R.id.Bpmirwpulvm8ebc6g:
                // Opens another address from resources in a viewing app, with failures ignored in
                // the same way.
                uri = Uri.parse(getString(R.string.xpb0zhrrunrqs));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }catch (Exception e){

                }
                return true;
            default:
                // Unknown item ids are also reported as handled.
                return true;
        }

    }

    /**
     * Shows an interstitial ad if loaded.
     */
    private void showInterstitial(){

        // Hide banner ad.
        bannerAd.setVisibility(View.GONE);

        // Show the ad if it's ready. Otherwise continue right away.
        if (interstitialAd != null) {
            // The next step is not taken here: the full-screen callback calls proceedToNext when
            // the ad is dismissed or fails to show.
            interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nxt0znig2k);

        // banner ad
        bannerAd = findViewById(R.id.bannerAdView);

        // Personalized ads are used unless the user has declined them in the consent form.
        SharedPreferences prefs = getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE);
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);

        // Setup image.
        ImageView image = findViewById(R.id.yabla9vi7adyu1);
        levelName = getIntent().getStringExtra("Myqbtsg");
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // Java concatenation turns a missing level extra into the text null inside the name; if no
        // such asset exists, loadAssetBitmap returns null and the image stays empty.
        String assetName = "Gbprbhbaggy/yoni17wxuxoo" + imageIndex + levelName + ".jpg";

        image.setImageBitmap(loadAssetBitmap(this, assetName));
        startTimeSeconds = System.currentTimeMillis()/1000;

        // progress
        progressBar = findViewById(R.id.Sns1vf2p);
        progressText = findViewById(R.id.Efnuuftidqbl5i);
        startButton = findViewById(R.id.Qzhi80jezq);
        playButton = findViewById(R.id.Hxsky0pg4jv1jud);
        // Play stays hidden until the second progress phase finishes.
        playButton.setVisibility(View.INVISIBLE);

        // Offer the rating dialog once the current time is past the configured timestamp.
        if (startTimeSeconds > Long.parseLong(getString(R.string.bzwfc9lbwwa))){
            showRatingDialog();
        }

        // Start long running operation in a background thread
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                // First phase: after a pause of about one second, progressValue goes from 0 to 100
                // one step at a time with sleeps of 8 to 352 ms, since nextInt(345) returns 0 to
                // 344; 100 steps average about 18 seconds. The loop stops early once the activity
                // is destroyed.
                SystemClock.sleep(971);
                while (progressValue < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    progressValue++;
                    // Update the progress bar
                    SystemClock.sleep(8 + rand.nextInt(345));//FAST
                    // The posted runnable reads progressValue when it runs on the main thread, so
                    // it may show a value a step later than the one just set.
                    handler.post(new Runnable() {

                        public void run() {
                            progressBar.setProgress(progressValue);
                            progressText.setText(String.valueOf(progressValue) + getString(R.string.nkaxg29a));

                        }
                    });
                }
                // Code to run on UI thread once processing has finished.
                handler.post(new Runnable() {

                    public void run() {
                        // The second loop tests progressValue < 100, so it relies on this reset
                        // having run during the 1233 ms sleep that follows.
                        progressValue = 0;
                        progressText.setText(getString(R.string.Apfk73o4h));
                    }
                });


                // Second phase: the same 0 to 100 count with shorter sleeps of 5 to 202 ms, since
                // nextInt(198) returns 0 to 197.
                SystemClock.sleep(1233);
                while (progressValue < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    progressValue++;
                    // Update the progress bar
                    SystemClock.sleep(5 + rand.nextInt(198));//FASTER
                    handler.post(new Runnable() {

                        public void run() {
                            progressBar.setProgress(progressValue);
                            progressText.setText(String.valueOf(progressValue) + getString(R.string.rdiopwcp2tkbskg2p));

                        }
                    });
                }
                // Code to run on UI thread once processing has finished.
                handler.post(new Runnable() {

                    public void run() {
                        // Play becomes available only after both phases have reached 100.
                        playButton.setVisibility(View.VISIBLE);
                        progressValue = 0;
                        progressText.setText(getString(R.string.Pztosb6ikzpprca8));
                    }

                });

            }
        };

        // attach listener to the Start button
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Start is disabled so a second thread cannot run the same runnable while one is
                // still counting; each click starts a new thread.
                startButton.setEnabled(false);
                // Run processing in background at startup
                new Thread(progressRunnable).start();

            }
        });


        // attach listener to the Play button
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Everything Start changed is reset, so the sequence can run again after returning
                // from the game.
                startButton.setEnabled(true);//so game can be played muliple times
                progressValue = 0;
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                gameIntent = new Intent(SplashActivity.this, PlayActivity.class);
                // Tells proceedToNext to start the game, not finish, once the interstitial is
                // dismissed or fails to show.
                openingGame = true;
                gameIntent.putExtra("Myqbtsg", levelName);
                showInterstitial();
            }
        });

    }

    private void showRatingDialog() {

        // retrieve shared preferences to determine if the rating dialog should be shown
        SharedPreferences prefs = getSharedPreferences(RATING_PREFS, Context.MODE_PRIVATE);
        // The dialog is offered at most once: the flag below is written after the attempt even if
        // building the dialog threw.
        if (!prefs.getBoolean(RATING_SHOWN_KEY, false)) {

            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder ratingDialog = new AlertDialog.Builder(this);
                View view = inflater.inflate(R.layout.ebmmnipsr, null);
                final RatingBar ratingBar = view.findViewById(R.id.qpjq8vmimjj);
                ratingDialog.setCancelable(false);
                ratingDialog.setPositiveButton(getString(R.string.Pa9oabaezny), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A rating of 3 stars or fewer shows a toast; a higher rating opens the
                        // store page through the market scheme, with the web address used when no
                        // app handles that scheme.
                        if (ratingBar.getRating() <= 3) {
                            Toast.makeText(SplashActivity.this, getString(R.string.yas3j4jjg), Toast.LENGTH_LONG).show();
                        } else {

                            try {//try to go to Google Play store
                                SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e) {//go to Web Browser
                                SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }

                        }
                    }
                });
                ratingDialog.setView(view);
                ratingDialog.setTitle(getString(R.string.pvcyr6tjurwk2dp03));
                ratingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Remember that the rating dialog has been shown.
            prefs.edit().putBoolean(RATING_SHOWN_KEY, true).commit();

        }
    }
    /**
     * Loads a bitmap from the app's assets at the given path.
     *
     * @return the decoded bitmap, or null if the asset could not be read
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        // Returns null when the asset cannot be opened or read; decodeStream can also return null
        // if the data is not a decodable image.
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shared continuation for the ad callbacks and for showInterstitial when no ad is loaded.
     */
    private void proceedToNext(){

        if(openingGame){
            startActivity(gameIntent);
        } else {
            finish();
        }
    }

    @Override
    public void finish(){

        // Hide banner ad.
        bannerAd.setVisibility(View.GONE);

        // Clearing the flag makes the ad's dismiss callback finish the activity instead of
        // reopening the game. Trace: finish shows the held ad, which nulls interstitialAd on show;
        // on dismissal, proceedToNext calls finish again, which finds no ad and calls
        // super.finish.
        openingGame = false;

        // Show ad.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }


    /**
     * Shows a consent form where ad personalization can be set.
     */
    private void showConsentForm(){

        URL privacyLink;
        try {
            // A malformed address leaves the privacy link null, and null is what gets passed to
            // the form builder.
            privacyLink = new URL(getString(R.string.Tjcd9vpvamiwutb));
        } catch (MalformedURLException e){
            privacyLink = null;
        }

        // Show consent form.
        consentForm = new ConsentForm.Builder(this, privacyLink)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only these two statuses change the saved flag; any other status leaves
                        // the current setting as it was. Ads already loaded keep the setting they
                        // were requested with.
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                            // Save consent status for future app loading.
                            SharedPreferences prefs = getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE);
                            prefs.edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            // Save consent status for future app loading.
                            SharedPreferences prefs = getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE);
                            prefs.edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.

                    }
                })
                .withNonPersonalizedAdsOption()
                .build();

        // Starts the asynchronous load; the listener above shows the form when loading completes.
        consentForm.load();
    }

}
