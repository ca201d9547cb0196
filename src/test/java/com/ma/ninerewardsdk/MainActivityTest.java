/*
 * Drives the demo activity under Robolectric against a local AdServer that serves ad settings,
 * videos and an app file and logs each request. Tests click the activity's buttons, then use
 * idleUntil to wait for preferences, logged requests or callbacks. Requests and downloads finish
 * on other threads, so this waiting is needed. getAd is the shared setup step that leaves the
 * JX1011 ad fetched and its video cached.
 */
package com.ma.ninerewardsdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.findInWindows;
import static standin.AndroidHost.idleUntil;
import static standin.AndroidHost.logged;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ma.ninerewardsdk.network.download.DownLoadUtil;
import com.ma.ninerewardsdk.network.download.DownloadStatus;
import com.ma.ninerewardsdk.util.SPUtils;
import com.ma.ninerewardsdk.util.ScreenUtils;
import com.ma.ninerewardsdk.view.MaVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // Each test starts with an empty request log, so LOG.get(0) and received see only that
        // test's requests.
        AdServer.LOG.clear();
        // Every data source plays as 1000 ms of media that prepares with no delay, so prepare and
        // completion callbacks fire as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void getAd() throws InterruptedException {
        activity.findViewById(R.id.btInit).performClick();
        activity.findViewById(R.id.btGetAd).performClick();
        // The file name under JX1011 is written only after the video download completes, so this
        // waits for the whole fetch.
        assertTrue(idleUntil(() -> !SPUtils.get(activity, "JX1011", "").equals("")));
    }

    private static byte[] served(String name) throws Exception {
        // Reads the bytes the server serves under a name, to compare them with the saved file.
        return Files.readAllBytes(Paths.get("stubs/host/ads", name));
    }

    @Test
    public void launchShowsTheButtonsAndAsksForPermissions() {
        for (int id : new int[]{R.id.btInit, R.id.button, R.id.btGetAd, R.id.btDownload, R.id.btShowResident}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        // A second launch, after only phone state has been granted, is expected to ask for both
        // permissions together.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE),
                Arrays.asList(shadowOf(second).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void initKeepsTheAppIdAndOneDeviceId() {
        activity.findViewById(R.id.btInit).performClick();
        String deviceId = (String) SPUtils.get(activity, "sp_device_id", "");
        activity.findViewById(R.id.btInit).performClick();
        assertEquals("6020", NsAdSDK.getInstance().getAppId());
        // A random UUID string is 36 characters long, and the second init must leave it unchanged.
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, SPUtils.get(activity, "sp_device_id", ""));
    }

    @Test
    public void getAdStoresTheAdAndCachesItsVideo() throws Exception {
        getAd();
        // The first logged request is the settings query, and it must carry the app id set by
        // init.
        assertTrue(AdServer.LOG.get(0).contains("appId=6020"));
        assertTrue(((String) SPUtils.get(activity, "ns_ad_bean" + "JX1011", "")).contains("Nine Reward Demo Game"));
        File video = new File(activity.getExternalCacheDir(), (String) SPUtils.get(activity, "JX1011", ""));
        assertArrayEquals(served("JX1011.mp4"), Files.readAllBytes(video.toPath()));
    }

    @Test
    public void getAdConfigHandsNullWhenTheServerFails() throws Exception {
        boolean[] gotNull = {false};
        // An ad id the server does not know must end in a null callback, however the request
        // fails.
        new NsRewardAd(activity).getAdConfig("NO_SUCH_AD", adBean -> gotNull[0] = adBean == null);
        assertTrue(idleUntil(() -> gotNull[0]));
    }

    @Test
    public void rewardAdWantsPermissionThenPlaysReportsAndDownloadsOnClick() throws Exception {
        activity.findViewById(R.id.button).performClick();
        // Without storage permission, the demo only shows a toast.
        assertEquals("请先给予权限", ShadowToast.getTextOfLatestToast());
        getAd();
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.button).performClick();
        assertTrue(idleUntil(() -> AdServer.received("/ad/show") && logged("NSE", "OnCompletionListener")));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Clicking the dialog's video view must report a click and download the app file.
        content.getChildAt(0).performClick();
        assertTrue(idleUntil(() -> AdServer.received("/ad/click") && AdServer.received("/files/demo-game.apk")));
    }

    @Test
    public void downloadStreamsTheFileWithProgressOrFails() throws Exception {
        String dir = activity.getCacheDir().getPath();
        List<DownloadStatus> statuses = new ArrayList<>();
        // The 12000-byte file is larger than the 8192-byte buffer, so more than one progress event
        // must arrive.
        DownLoadUtil.download(AdServer.start().url("/files/demo-game.apk").toString(), dir, "app.apk")
                .blockingForEach(statuses::add);
        assertTrue(statuses.size() > 1);
        DownloadStatus last = statuses.get(statuses.size() - 1);
        assertEquals(12000, last.getDownloadSize());
        assertEquals(12000, last.getTotalSize());
        assertArrayEquals(served("demo-game.apk"), Files.readAllBytes(Paths.get(dir, "app.apk")));
        // For a missing file, blockingGet returns the error instead of null.
        assertNotNull(DownLoadUtil.download(AdServer.start().url("/files/none").toString(), dir, "none")
                .ignoreElements().blockingGet());
    }

    @Test
    public void residentAdFitsItsTitleReportsTheShowAndDownloadsOnClick() throws Exception {
        getAd();
        activity.findViewById(R.id.btShowResident).performClick();
        activity.findViewById(R.id.btShowResident).performClick();
        TextView title = (TextView) findInWindows(activity, R.id.tvResTitle);
        assertEquals("Nine Reward Demo Game", title.getText().toString());
        // The expected text size is the smaller of two bounds the test computes, one of them 15dp.
        assertEquals(Math.min((300 - 40) / 21, ScreenUtils.dipToPx(activity, 15)), title.getTextSize(), 0);
        assertTrue(idleUntil(() -> AdServer.received("/ad/show")));
        findInWindows(activity, R.id.maVideoView).performClick();
        File app = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "demo-game.apk@download");
        assertTrue(idleUntil(() -> AdServer.received("/ad/click") && app.length() == 12000));
    }

    @Test
    public void lifecyclePausesRestartsResumesAtThePositionAndReleases() throws Exception {
        getAd();
        activity.findViewById(R.id.btShowResident).performClick();
        MaVideoView video = (MaVideoView) findInWindows(activity, R.id.maVideoView);
        // Waits until at least 300 ms have played, so pausing has a position to keep.
        assertTrue(idleUntil(() -> video.getPosition() >= 300));
        controller.pause();
        int position = video.getPosition();
        // Advancing the clock 100 ms while paused must not move the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(position, video.getPosition());
        controller.stop().restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Restarting resumes playback, so the position moves past the paused one.
        assertTrue(video.getPosition() > position);
        AdServer.LOG.clear();
        controller.resume();
        // Resuming must report the show to the server again.
        assertTrue(idleUntil(() -> AdServer.received("/ad/show")));
        assertTrue(video.getPosition() > position);
        controller.pause().stop().destroy();
        // Destroying the activity releases the player, after which getPosition reports 0.
        assertEquals(0, video.getPosition());
    }
}
