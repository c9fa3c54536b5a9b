package com.evvito.scary_doors_mod_pe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test shadow: SystemClock.sleep on a worker thread waits until the main looper has run what was
 * posted before it and its clock has passed the sleep, so the progress passes advance in step with
 * the test's clock, without real waits.
 */
@Implements(SystemClock.class)
public class StepSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        CountDownLatch ran = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).postDelayed(ran::countDown, millis);
        try {
            ran.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the worker a moment to post its next step, then runs the main looper to its next task. */
    static void next() throws InterruptedException {
        Thread.sleep(1);
        shadowOf(Looper.getMainLooper()).runToNextTask();
    }
}
