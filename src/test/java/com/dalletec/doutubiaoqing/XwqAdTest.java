/*
 * Exercises the ad helpers on Robolectric's main looper, whose clock moves only through advance;
 * AdSdk loads an ad in one second and ends a splash in three there, but starts in two real seconds
 * on its own thread.
 */
package com.dalletec.doutubiaoqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

public class XwqAdTest extends AppTest {
    private final ActivityController<XwqSplashActivity> splash = Robolectric.buildActivity(XwqSplashActivity.class);

    private FrameLayout startSplash() throws InterruptedException {
        splash.setup();
        // The SDK is still starting; its ready callback comes about two seconds later, off the
        // main thread.
        assertEquals(1, XwqTh.getOne().getIstatus());
        // Waits in real time while the main looper is idle, that is until some other thread has
        // queued work on it; advance(0) then runs what is due without moving the clock.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(50);
        }
        advance(0);
        // The content view's first child is the splash container, whose first child is the label
        // AdSdk.splash added.
        return (FrameLayout) ((FrameLayout) splash.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertWentOnToMain() {
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void appStartWaitsForTheSdkShowsTheSplashAdThenMainActivity() throws InterruptedException {
        FrameLayout container = startSplash();
        assertEquals(XwqBc.c2, ((TextView) container.getChildAt(0)).getText().toString());

        // AdSdk runs the splash's end callback 3000 ms after showing it.
        advance(3);
        assertWentOnToMain();
    }

    @Test
    public void splashLeftThroughTheAdGoesOnToMainActivityOnReturn() throws InterruptedException {
        FrameLayout container = startSplash();
        container.getChildAt(0).performClick();
        assertEquals(XwqBc.c2, shadowOf(splash.get()).getNextStartedActivity().getStringExtra("slot"));

        // Leave and return without moving the clock, so the three-second end can't explain going
        // on.
        splash.pause().stop().restart().resume();
        assertWentOnToMain();
    }

    private static String shownAd(int videosjs, int insSjs) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("xwq", 0).edit().putInt("videosjs", videosjs).putInt("ins_sjs", insSjs).commit();
        new XwqLtheSh().showRandom();
        // One second lets a just-started ad load finish and show.
        advance(1);
        Intent shown = shadowOf(app).getNextStartedActivity();
        return shown == null ? null : shown.getStringExtra("slot");
    }

    @Test
    public void showRandomShowsARewardVideoAnInterstitialOrNothingBySavedOdds() {
        // Odds of 100 against 0 make the choice certain; 0 and 0 shows nothing.
        assertEquals(XwqBc.c4, shownAd(100, 0));
        assertEquals(XwqBc.c3, shownAd(0, 100));
        assertNull(shownAd(0, 0));
    }

    @Test
    public void showShowsTheLoadedInterstitialAndNothingWhileTheNextLoads() throws InterruptedException {
        // Waits for the SDK, then one second lets the first interstitial, started at ready, finish
        // loading.
        sdkReady();
        advance(1);
        Application app = RuntimeEnvironment.getApplication();
        new XwqLtheSh().show();
        advance(0);
        assertEquals(XwqBc.c3, shadowOf(app).getNextStartedActivity().getStringExtra("slot"));

        // Right after a show the next interstitial is still loading, so this call shows nothing.
        new XwqLtheSh().show();
        advance(0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void testPrintsItsMarker() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        new XwqLtheSh().test();
        System.setOut(out);
        assertEquals("Test>>test", printed.toString().trim());
    }
}
