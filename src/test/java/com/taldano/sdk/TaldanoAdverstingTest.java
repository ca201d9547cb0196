package com.taldano.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.idleUntil;

import android.app.Activity;
import android.os.Looper;

import com.taldano.sdk.Listener.NineAdLoadListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AdServer;
import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class TaldanoAdverstingTest {
    private static final List<String> PLATFORMS = Arrays.asList("gdt", "buad", "admob", "mint", "nse");
    /**
     * A list rather than a count, so tests can assert which platforms failed and in what order.
     */
    private final List<String> fails = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ignores the code and message and keeps only the platform.
     */
    private final NineAdLoadListener loadListener = (code, msg, platform) -> fails.add(platform);
    private Activity activity;
    private TaldanoAdversting sdk;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = TaldanoAdversting.getInstance();
        sdk.InitSDKWithApplication(activity);
        sdk.InitSDKWithActivity(activity, activity.getApplication());
    }

    @Test
    public void getInstanceOnlyOnTheMainThread() throws Exception {
        // Seeded with sdk rather than null, so assertNull can pass only if the background thread's
        // getInstance really returned null.
        TaldanoAdversting[] offMain = {sdk};
        Thread thread = new Thread(() -> offMain[0] = TaldanoAdversting.getInstance());
        thread.start();
        thread.join();
        assertNull(offMain[0]);
        // The main thread still gets the same instance that setUp used.
        assertSame(sdk, TaldanoAdversting.getInstance());
    }

    @Test
    public void unityLoadsChecksAndShowsOnEachPlatformThenSendsTheStatus() throws Exception {
        // Fifteen entries, ready, success and close for each of the five platforms, from
        // video&gdt&ready to video&nse&close; any loadFail, click or failed callback would break
        // the equality.
        List<String> expected = new ArrayList<>();
        for (String platform : PLATFORMS) {
            for (String state : new String[]{"ready", "success", "close"}) {
                expected.add("video&" + platform + "&" + state);
            }
        }
        // Cleared so the status check below sees only requests sent during unity(), which is where
        // SendStatusOf runs.
        AdServer.LOG.clear();
        assertEquals(expected, AndroidHost.unity(activity));
        assertEquals("video&gdt&close", sdk.getCallbackValue("video", "gdt", "close"));
        // The nse ad that unity() has already shown no longer counts as ready.
        assertFalse(sdk.isReady(activity, "JX1011", "video", "nse"));
        // LOG lines hold both path and body, so the order id may arrive in either.
        assertTrue(AdServer.received("/order/status") && String.join("", AdServer.LOG).contains("orderId=order-1"));
    }

    @Test
    public void failedLoadsReachTheListenerWithTheirPlatform() throws Exception {
        // subList(1, 4) is buad, admob and mint; gdt is left out because it retries failed loads,
        // which would add extra entries.
        for (String platform : PLATFORMS.subList(1, 4)) {
            sdk.LoadAds(activity, "", "video", platform, loadListener);
        }
        sdk.LoadAds(activity, "NO_SUCH_AD", "video", "nse", loadListener);
        assertTrue(idleUntil(() -> fails.size() == 4));
        // One failure per load, in the order the loads were issued.
        assertEquals(Arrays.asList("buad", "admob", "mint", "nse"), fails);
    }

    @Test
    public void isReadyOnlyForALoadedUnexpiredVideoOnAKnownPlatform() throws Exception {
        // A load on an unknown platform adds nothing to fails (checked at the end) and never
        // becomes ready.
        sdk.LoadAds(activity, "JX1011", "video", "unknown", loadListener);
        sdk.LoadAds(activity, "JX1011", "video", "gdt", loadListener);
        assertTrue(idleUntil(() -> sdk.isReady(activity, "JX1011", "video", "gdt")));
        // Readiness is per ad type: the loaded video does not make an interstitial ready.
        assertFalse(sdk.isReady(activity, "JX1011", "interstitial", "gdt"));
        assertFalse(sdk.isReady(activity, "JX1011", "video", "unknown"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        assertFalse(sdk.isReady(activity, "JX1011", "video", "gdt"));
        assertTrue(fails.isEmpty());
    }

    @Test
    public void gdtRetriesAFailedLoadThreeTimesThenResetsTheCount() throws Exception {
        sdk.LoadAds(activity, "", "video", "gdt", loadListener);
        assertTrue(idleUntil(() -> fails.size() == 1));
        // Real time passes, but idle runs only main-looper tasks already due, without moving the
        // clock; a count still at one shows no retry has reported yet.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fails.size());
        // idleUntil moves the looper clock 10 ms per step, letting three retries report one
        // failure each: 1 + 3 = 4.
        assertTrue(idleUntil(() -> fails.size() == 4));
        // A further 700 ms of looper time brings no fifth failure, so retries stop after three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(4, fails.size());
        // A new load fails with its own three retries, 4 + 4 = 8, so the retry count was reset
        // rather than left at its limit.
        sdk.LoadAds(activity, "", "video", "gdt", loadListener);
        assertTrue(idleUntil(() -> fails.size() == 8));
        assertEquals(Collections.nCopies(8, "gdt"), fails);
    }
}
