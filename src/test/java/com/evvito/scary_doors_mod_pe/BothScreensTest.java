/*
 * Runs the same checks against SplashActivity and SplashActivity2 in turn, driving each through
 * Robolectric's activity controller and the paused main looper. The static helpers launch a screen
 * with the launcher intent, run posted work, read the banner and level image, press Close on the
 * interstitial and pick menu items, and the other test classes import them. Ad loads, the consent
 * form and their results all arrive as posts to the main looper, so each step that expects a
 * result idles first. A consent choice persists across launches, so later launches in a test load
 * ads with what earlier ones chose.
 */
package com.evvito.scary_doors_mod_pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What both splash screens do alike: finish, banner, options menu and ad consent. */
@RunWith(RobolectricTestRunner.class)
public class BothScreensTest {

    /**
     * Every test loops over this list, so a screen added here gets all of the shared checks.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(SplashActivity.class, SplashActivity2.class);

    /** The intent a home screen sends to a launcher entry, with the level extra when one is given. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen, String level) {
        // Matches the MAIN/LAUNCHER intent a home screen sends, while setClass targets the screen
        // directly instead of resolving it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), screen);
        // A null level leaves the extra out, as on a start from the launcher icon.
        if (level != null) {
            intent.putExtra("Myqbtsg", level);
        }
        // Returns the controller without running any lifecycle step, so callers choose setup() for
        // the whole lifecycle or create(), start() and resume() to stop part way.
        return Robolectric.buildActivity(screen, intent);
    }

    /**
     * Runs every task the main looper has due now; a banner or interstitial load only takes effect
     * after this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap levelImage(Activity activity) {
        ImageView image = activity.findViewById(R.id.yabla9vi7adyu1);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Presses Close on the interstitial placeholder that is showing. */
    static void closeAd() {
        // Takes the most recent dialog, which must already be showing, so callers trigger the
        // interstitial first.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The placeholder layout is the first child of the dialog's content frame, and its second
        // child is the Close button, after the label.
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        placeholder.getChildAt(1).performClick();
        // Idling runs what the dismissal set off, so the screen's follow-up, such as finishing or
        // starting the next activity, has happened when this returns.
        idle();
    }

    /** Every text the view is given from now on. */
    static List<String> textsShown(TextView view) {
        // Each setText on the view fires afterTextChanged, so the list ends up holding the labels
        // in the order they were shown.
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    static String bannerText(Activity activity) {
        ViewGroup banner = activity.findViewById(R.id.bannerAdView);
        // The banner's first child is the placeholder label, whose text tells whether the request
        // asked for non-personalized ads.
        return ((TextView) banner.getChildAt(0)).getText().toString();
    }

    static void selectMenuItem(Activity activity, int id) {
        // A PopupMenu only supplies a real Menu to inflate into; the activity's menu callbacks are
        // called directly instead of opening the options menu.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.bannerAdView)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Both callbacks must return true, meaning the menu was built and the item was handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
        idle();
    }

    @Test
    public void finishShowsALoadedInterstitialBeforeClosing() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen, null).setup().get();
            activity.finish();
            // With an interstitial loaded, finish() does not finish yet: it hides the banner and
            // shows the ad, and only Close lets the activity finish.
            assertFalse(activity.isFinishing());
            assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
            closeAd();
            assertTrue(activity.isFinishing());

            // Before onResume has loaded an interstitial the screen closes at once.
            Activity fresh = launch(screen, null).create().get();
            fresh.finish();
            assertTrue(fresh.isFinishing());

            // An ad that fails to show, here one loaded over an hour ago, lets the screen close.
            Activity stale = launch(screen, null).setup().get();
            // Two hours passes the one-hour age past which the interstitial refuses to show, so
            // show reports a failure instead.
            ShadowSystemClock.advanceBy(Duration.ofHours(2));
            stale.finish();
            // The failure report arrives through the main looper; tasks run one at a time and stop
            // as soon as the screen is finishing, capped at 1000 so a screen that never finishes
            // fails the assertion instead of looping.
            for (int task = 0; task < 1000 && !stale.isFinishing(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(stale.isFinishing());
        }
    }

    @Test
    public void bannerShowsOnlyOnceAnAdHasLoaded() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Stopping after start checks the banner before onResume; it stays GONE until the load
            // that resume posts has run.
            ActivityController<? extends Activity> controller = launch(screen, null).create().start();
            View banner = controller.get().findViewById(R.id.bannerAdView);
            assertEquals(View.GONE, banner.getVisibility());
            controller.resume();
            idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            // With no consent chosen yet, the request carries no non-personalized extra.
            assertEquals("Ad (personalized)", bannerText(controller.get()));
        }
    }

    @Test
    public void menuOpensTheTwoAddresses() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = launch(screen, null).setup().get();
            // Each of the two items starts a VIEW intent whose data is the string resource checked
            // next.
            selectMenuItem(activity, R.id.o0qjmswwrlzo);
            Intent privacy = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals(activity.getString(R.string.Tjcd9vpvamiwutb), privacy.getDataString());
            selectMenuItem(activity, R.id.Bpmirwpulvm8ebc6g);
            assertEquals(activity.getString(R.string.xpb0zhrrunrqs), shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void consentChoiceDecidesWhatLaterRequestsAskFor() {
        for (Class<? extends Activity> screen : SCREENS) {
            // The negative button chooses non-personalized ads, and a fresh launch afterwards
            // already loads its banner with that choice.
            ActivityController<? extends Activity> session = chooseConsent(screen, DialogInterface.BUTTON_NEGATIVE);
            assertEquals("Ad (non-personalized)", bannerText(launch(screen, null).setup().get()));
            // The screen where the choice was made asks the same, once its loaded ad has been shown.
            session.get().findViewById(screen == SplashActivity.class ? R.id.Hxsky0pg4jv1jud : R.id.Zbdxnhtw6n7a).performClick();
            closeAd();
            assertNotNull(shadowOf(session.get()).getNextStartedActivity());
            // After the ad closes and the next screen starts, pausing and resuming loads a new
            // banner, which now carries the saved choice.
            session.pause().resume();
            idle();
            assertEquals("Ad (non-personalized)", bannerText(session.get()));
            // Cancelling the form keeps the saved choice.
            chooseConsent(screen, 0);
            assertEquals("Ad (non-personalized)", bannerText(launch(screen, null).setup().get()));
            // The positive button chooses personalized ads and replaces the earlier saved choice.
            chooseConsent(screen, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Ad (personalized)", bannerText(launch(screen, null).setup().get()));
        }
    }

    /** Opens the consent form from the menu and presses the given button, or cancels the form with 0. */
    private static ActivityController<? extends Activity> chooseConsent(Class<? extends Activity> screen, int button) {
        ActivityController<? extends Activity> controller = launch(screen, null).setup();
        Activity activity = controller.get();
        selectMenuItem(activity, R.id.Bnzmfjawu);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // A cancelled form reports no choice, and the screen is expected to keep the choice
        // already saved.
        if (button == 0) {
            form.cancel();
        } else {
            form.getButton(button).performClick();
        }
        idle();
        assertFalse(form.isShowing());
        // Choosing consent must not start any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return controller;
    }
}
