package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ma.ninerewardsdk.MainActivity;
import com.ma.ninerewardsdk.R;
import com.ma.ninerewardsdk.util.SPUtils;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.TaldanoAdversting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Stand-in for the hosts (stubs/host): Robolectric is the Android device that runs the demo app,
 * and unityExample does the part that Unity's C# does for the plug-in. Run by the README's start
 * commands, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
    /** Runs the main looper, as the device's main thread would, until done holds (10 s at most). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The view with this id in the windows that a context's window manager added, or null. */
    public static View findInWindows(Context context, int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().stream().<View>map(view -> view.findViewById(id)).filter(Objects::nonNull)
                .findFirst().orElse(null);
    }

    /** Whether a tag logged this message. */
    public static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        AdServer.start();
        // the device decodes every video file as one second long
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void demoApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.btInit).performClick();
        activity.findViewById(R.id.btGetAd).performClick();
        idleUntil(() -> !SPUtils.get(activity, "JX1011", "").equals(""));
        activity.findViewById(R.id.button).performClick();
        idleUntil(() -> logged("NSE", "OnCompletionListener"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        idleUntil(() -> AdServer.received("/files/demo-game.apk"));
        ShadowDialog.getLatestDialog().dismiss();
        // btDownload is not pressed: its given URL is off this machine. The clicks download from the stand-in.
        AdServer.LOG.clear();
        activity.findViewById(R.id.btShowResident).performClick();
        idleUntil(() -> AdServer.received("/ad/show"));
        findInWindows(activity, R.id.maVideoView).performClick();
        idleUntil(() -> AdServer.received("/files/demo-game.apk"));
        AdServer.LOG.clear();
        controller.pause().stop().restart().resume();
        idleUntil(() -> AdServer.received("/ad/show"));
        controller.pause().stop().destroy();
    }

    @Test
    public void unityExample() throws Exception {
        System.out.println("Unity: callbacks " + unity(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    /**
     * Unity's part: both inits, then on each platform LoadAds, isReady and ShowAds (the player closes a
     * finished nse ad), then SendStatusOf. Returns each callback as getCallbackValue gives it.
     */
    public static List<String> unity(Activity activity) throws InterruptedException {
        TaldanoAdversting sdk = TaldanoAdversting.getInstance();
        sdk.InitSDKWithApplication(activity.getApplication());
        sdk.InitSDKWithActivity(activity, activity.getApplication());
        List<String> callbacks = new ArrayList<>();
        for (String platform : new String[]{"gdt", "buad", "admob", "mint", "nse"}) {
            sdk.LoadAds(activity, "JX1011", "video", platform,
                    (code, msg, p) -> callbacks.add(sdk.getCallbackValue("video", p, "loadFail")));
            idleUntil(() -> sdk.isReady(activity, "JX1011", "video", platform));
            callbacks.add(sdk.getCallbackValue("video", platform, "ready"));
            Consumer<String> state = value -> callbacks.add(sdk.getCallbackValue("video", platform, value));
            sdk.ShowAds(activity, "JX1011", "video", platform, new NineAdListener() {
                @Override
                public void adClick() {
                    state.accept("click");
                }

                @Override
                public void playSuccess() {
                    state.accept("success");
                }

                @Override
                public void adClose() {
                    state.accept("close");
                }

                @Override
                public void playFailed(String code, String msg, String p) {
                    state.accept("failed");
                }
            });
            idleUntil(() -> callbacks.contains(sdk.getCallbackValue("video", platform, "success")));
            if (platform.equals("nse")) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            idleUntil(() -> callbacks.contains(sdk.getCallbackValue("video", platform, "close")));
        }
        sdk.SendStatusOf(activity, "order-1");
        idleUntil(() -> logged("Unity", "SendStatusOf"));
        return callbacks;
    }
}
