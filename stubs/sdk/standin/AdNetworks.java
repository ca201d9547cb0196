package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in shared by the ad network SDK stand-ins under stubs/sdk: no ad service is reached.
 */
public final class AdNetworks {
    /** Answers a load on the main thread: failed when the device has no network or the slot id is empty. */
    public static void load(Context context, String slotId, Runnable loaded, Runnable failed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean ok = info != null && info.isConnected() && !TextUtils.isEmpty(slotId);
        new Handler(Looper.getMainLooper()).post(ok ? loaded : failed);
    }

    /** Runs a shown ad's callbacks on the main thread in the order given. */
    public static void show(Runnable... callbacks) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable callback : callbacks) {
            handler.post(callback);
        }
    }
}
