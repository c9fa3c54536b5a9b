package com.evvito.scary_doors_mod_pe;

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
 * posted before it, so the progress passes advance in step with the test, without real waits.
 */
@Implements(SystemClock.class)
public class StepSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        CountDownLatch ran = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(ran::countDown);
        try {
            ran.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
