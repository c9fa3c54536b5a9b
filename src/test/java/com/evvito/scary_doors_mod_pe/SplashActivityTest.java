/*
 * Covers what only SplashActivity does. A launch shows the level image and Start alone; Start runs
 * two progress passes before Play appears, and Play shows the interstitial and then opens
 * PlayActivity with the level extra. A rating dialog is offered once the wall clock passes a
 * configured number of seconds, and it is offered only once. The record of that offer lives in
 * shared preferences under SplashActivity.RATING_PREFS, so the helpers clear it before asking for
 * a new offer.
 */
package com.evvito.scary_doors_mod_pe;

import static com.evvito.scary_doors_mod_pe.BothScreensTest.closeAd;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.idle;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.launch;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.levelImage;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.textsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app's own code reads the clock that the tests set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evvito.scary_doors_mod_pe")
public class SplashActivityTest {

    @Test
    public void launcherStartShowsTheLevelImageAndStartOnly() {
        SplashActivity activity = launch(SplashActivity.class, null).setup().get();
        assertNotNull(levelImage(activity));
        // At launch only Start is visible; Play and the progress bar stay INVISIBLE until a pass
        // has run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Qzhi80jezq).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Hxsky0pg4jv1jud).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Sns1vf2p).getVisibility());
        // A level without an asset shows no image.
        assertNull(levelImage(launch(SplashActivity.class, "7").setup().get()));
    }

    @Test
    @Config(shadows = StepSleep.class)
    public void startRunsTwoPassesThenShowsPlay() throws InterruptedException {
        SplashActivity activity = launch(SplashActivity.class, null).setup().get();
        Button start = activity.findViewById(R.id.Qzhi80jezq);
        View play = activity.findViewById(R.id.Hxsky0pg4jv1jud);
        List<String> texts = textsShown(activity.findViewById(R.id.Efnuuftidqbl5i));
        start.performClick();
        // Start shows the progress bar at once and stays disabled during both passes and after
        // Play appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Sns1vf2p).getVisibility());
        for (int step = 0; play.getVisibility() != View.VISIBLE; step++) {
            assertTrue(step < 20000);
            assertFalse(start.isEnabled());
            StepSleep.next();
        }
        assertFalse(start.isEnabled());
        // Finds the end of the first pass by the text shown after it. The text just before is 100
        // with the first pass's suffix, and the text just after already carries the second pass's
        // suffix.
        int firstEnd = texts.indexOf(activity.getString(R.string.Apfk73o4h));
        assertEquals("100" + activity.getString(R.string.nkaxg29a), texts.get(firstEnd - 1));
        assertTrue(texts.get(firstEnd + 1).endsWith(activity.getString(R.string.rdiopwcp2tkbskg2p)));
        // The second pass also ends at 100 with its suffix, and the last text is the one shown
        // alongside Play.
        assertEquals("100" + activity.getString(R.string.rdiopwcp2tkbskg2p), texts.get(texts.size() - 2));
        assertEquals(activity.getString(R.string.Pztosb6ikzpprca8), texts.get(texts.size() - 1));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Sns1vf2p)).getProgress());
    }

    @Test
    public void playShowsTheInterstitialThenOpensTheGameWithTheLevel() {
        SplashActivity activity = launch(SplashActivity.class, "7").setup().get();
        Button start = activity.findViewById(R.id.Qzhi80jezq);
        // Start is disabled by hand, as it is after a pass, to show that pressing Play enables it
        // again.
        start.setEnabled(false);
        activity.findViewById(R.id.Hxsky0pg4jv1jud).performClick();
        assertTrue(start.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        // Nothing starts until the ad is closed; the game opens only after Close.
        assertNull(shadowOf(activity).getNextStartedActivity());
        closeAd();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("7", game.getStringExtra("Myqbtsg"));
        // Building the game from the started intent checks that the extra reaches it intact.
        assertEquals("7", Robolectric.buildActivity(PlayActivity.class, game).setup().get().getTitle().toString());
    }

    /** Launches at the given clock and returns the rating dialog if one was offered. */
    private static AlertDialog ratingDialogAt(long epochSeconds) {
        // Sets the wall clock in milliseconds from the given epoch seconds; the app compares it
        // with the configured seconds.
        SystemClock.setCurrentTimeMillis(epochSeconds * 1000);
        // Clears earlier dialogs so getLatestDialog returns null when this launch offered none.
        ShadowDialog.reset();
        launch(SplashActivity.class, null).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static long configuredSeconds() {
        // The configured time is a string resource holding a whole number of seconds; parseLong
        // throws if it holds anything else.
        return Long.parseLong(RuntimeEnvironment.getApplication().getString(R.string.bzwfc9lbwwa));
    }

    private static void forgetRating() {
        // commit writes at once, so the very next launch sees no earlier offer.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.RATING_PREFS, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /** Gives the stars in a newly offered rating dialog and returns what was started. */
    private static Intent rate(float stars) {
        // Forgetting the earlier offer makes a launch one second past the configured time offer
        // the dialog again.
        forgetRating();
        AlertDialog dialog = ratingDialogAt(configuredSeconds() + 1);
        ((RatingBar) dialog.findViewById(R.id.qpjq8vmimjj)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Reads the application's queue of started activities; null means the rating started
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratingDialogIsOfferedOnceAndOnlyAfterTheConfiguredTime() {
        // Exactly at the configured seconds nothing is offered; one second later the dialog shows
        // with five stars; a further launch at that same second gets none because the offer was
        // already made.
        assertNull(ratingDialogAt(configuredSeconds()));
        AlertDialog dialog = ratingDialogAt(configuredSeconds() + 1);
        assertTrue(dialog.isShowing());
        assertEquals(5, ((RatingBar) dialog.findViewById(R.id.qpjq8vmimjj)).getNumStars());
        assertNull(ratingDialogAt(configuredSeconds() + 1));
    }

    @Test
    public void threeStarsOrFewerThankAndMoreOpenTheStorePage() {
        Context app = RuntimeEnvironment.getApplication();
        // The threshold lies between 3 and 4 stars: 3 starts nothing and shows the thank-you
        // toast, while 4 opens the market URI for the package.
        assertNull(rate(3));
        assertEquals(app.getString(R.string.yas3j4jjg), ShadowToast.getTextOfLatestToast());

        Intent store = rate(4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Without a store app the web page opens.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // With activity checking on, starting an intent that nothing resolves fails; only the web
        // URL gets a resolver, so the market URI fails and the screen falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, rate(5).getDataString());
    }
}
