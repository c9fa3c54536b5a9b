/*
 * Checks what only SplashActivity2 does: it runs its progress pass at launch without any button
 * press, and its Continue button shows the interstitial before opening MainActivity. The pass runs
 * on a worker that sleeps between steps, and the StepSleep shadow makes each sleep wait for the
 * main looper. The test therefore advances the pass one looper task at a time and checks the views
 * between steps.
 */
package com.evvito.scary_doors_mod_pe;

import static com.evvito.scary_doors_mod_pe.BothScreensTest.closeAd;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.launch;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.levelImage;
import static com.evvito.scary_doors_mod_pe.BothScreensTest.textsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {

    @Test
    @Config(shadows = StepSleep.class)
    public void launcherStartRunsThePassThenOffersContinue() throws InterruptedException {
        SplashActivity2 activity = launch(SplashActivity2.class, null).setup().get();
        assertNotNull(levelImage(activity));
        View ready = activity.findViewById(R.id.Rqsrwltgkh);
        View continueButton = activity.findViewById(R.id.Zbdxnhtw6n7a);
        TextView percent = activity.findViewById(R.id.Efnuuftidqbl5i);
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        List<String> texts = textsShown(percent);
        // Steps until Continue appears, capped at 20000 so a pass that never ends fails; the ready
        // view must stay hidden at every step.
        for (int step = 0; continueButton.getVisibility() != View.VISIBLE; step++) {
            assertTrue(step < 20000);
            assertEquals(View.INVISIBLE, ready.getVisibility());
            StepSleep.next();
        }
        // The label shows 100 with its suffix at some point during the pass and then ends on the
        // finished text checked below.
        assertTrue(texts.contains("100" + activity.getString(R.string.L77brnrdhjas)));
        assertEquals(View.VISIBLE, ready.getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Sns1vf2p)).getProgress());
        assertEquals(activity.getString(R.string.wnumzjaie), percent.getText().toString());
    }

    @Test
    public void continueShowsTheInterstitialThenOpensMain() {
        SplashActivity2 activity = launch(SplashActivity2.class, null).setup().get();
        activity.findViewById(R.id.Zbdxnhtw6n7a).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        // Nothing starts while the ad is showing; MainActivity opens only after Close.
        assertNull(shadowOf(activity).getNextStartedActivity());
        closeAd();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
