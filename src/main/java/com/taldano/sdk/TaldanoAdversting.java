/*
 * Facade singleton that routes ad calls to one of five per-network handlers chosen by a platform
 * string. getInstance, which works only on the main thread, creates it and fetches each handler's
 * own singleton. Callers are expected to run InitSDKWithApplication and InitSDKWithActivity first,
 * then LoadAds, ShowAds and isReady with the same platform key.
 */
package com.taldano.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.taldano.sdk.AdsActivity.GDTRewardActivity;
import com.taldano.sdk.AdsActivity.GoogleRewardActivity;
import com.taldano.sdk.AdsActivity.MintRewardActivity;
import com.taldano.sdk.AdsActivity.NineAdActivity;
import com.taldano.sdk.AdsActivity.TTRewardActivity;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;

public final class TaldanoAdversting {
    private static TaldanoAdversting nineSDK;

    private GoogleRewardActivity google;
    private MintRewardActivity mint;
    private TTRewardActivity buad;
    private GDTRewardActivity gdt;
    private NineAdActivity nine;

    /**
     * Returns null off the main thread; on the first call from the main thread it also fetches the
     * handlers.
     */
    public static synchronized TaldanoAdversting getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (nineSDK == null) {
            nineSDK = new TaldanoAdversting();
            nineSDK.InitSdk();
        }
        return nineSDK;
    }

    /**
     * Runs only inside getInstance after the main-thread check, so the GDT handler's getInstance,
     * which returns null off the main thread, yields an instance here.
     */
    private void InitSdk(){
        google = GoogleRewardActivity.getInstance();
        mint = MintRewardActivity.getInstance();
        buad = TTRewardActivity.getInstance();
        gdt = GDTRewardActivity.getInstance();
        nine = NineAdActivity.getInstance();
    }

    public void InitSDKWithApplication(Context context){
        gdt.InitSDKWithApplication(context);
        buad.InitSDKWithApplication(context);
        google.InitSDKWithApplication(context);
        mint.InitSDKWithApplication(context);
        nine.InitSDKWithApplication(context);
    }

    /**
     * The GDT handler creates its slot maps here, so this must run before any gdt LoadAds, ShowAds
     * or isReady.
     */
    public void InitSDKWithActivity(Context context,Context mContext){
        gdt.InitSDKWithActivity(context,mContext);
        buad.InitSDKWithActivity(context,mContext);
        google.InitSDKWithActivity(context,mContext);
        mint.InitSDKWithActivity(context,mContext);
        nine.InitSDKWithActivity(context,mContext);
    }

    /**
     * Recognised keys are "gdt", "buad", "admob", "mint" and "nse". Any other value does nothing,
     * and the listener is never called.
     */
    public void LoadAds(Context context, String slotId,String adType , String platform,NineAdLoadListener listener){
        if (platform.equals("gdt")) {
            gdt.LoadAds(context,slotId,adType,listener);
        } else if (platform.equals("buad")) {
            buad.LoadAds(context, slotId, adType,listener);
        } else if (platform.equals("admob")) {
            google.LoadAds(context, slotId,adType,listener);
        } else if (platform.equals("mint")) {
            mint.LoadAds(context, slotId,adType,listener);
        } else if (platform.equals("nse")) {
            nine.LoadAds(context,slotId,adType,listener);
        }
    }

    public void ShowAds(Context context, String slotId,String adType , String platform,NineAdListener listener){
        if (platform.equals("gdt")) {
            gdt.ShowAds(context,slotId,adType,listener);
        } else if (platform.equals("buad")) {
            buad.ShowAds(context, slotId, adType,listener);
        } else if (platform.equals("admob")) {
            google.ShowAds(context, slotId,adType,listener);
        } else if (platform.equals("mint")) {
            // These two handlers take no context.
            mint.ShowAds(slotId, adType,listener);
        } else if (platform.equals("nse")) {
            nine.ShowAds(slotId,adType,listener);
        }
    }

    /**
     * An unknown platform gives false; only the admob handler receives the context.
     */
    public boolean isReady(Context context, String slotId,String adType , String platform){
        boolean flg = false;
        if (platform.equals("gdt")) {
            flg = gdt.isReady(slotId, adType);
        } else if (platform.equals("buad")) {
            flg = buad.isReady(slotId, adType);
        } else if (platform.equals("admob")) {
            flg = google.isReady(context,slotId,adType);
        } else if (platform.equals("mint")) {
            flg = mint.isReady(slotId, adType);
        } else if (platform.equals("nse")) {
            flg = nine.isReady(slotId, adType);
        }
        return flg;
    }

    /**
     * Joins the three values with '&', so "stimulate", "gdt" and "loaded" give
     * "stimulate&gdt&loaded".
     */
    public String getCallbackValue(String adType, String platform, String state){
        return adType + "&" + platform +"&" + state;
    }

    public void SendStatusOf(Context context,String orderID){
        // The handler is only set by InitSdk, so this branch logs instead of throwing if the
        // instance was never set up.
        if (nine != null) {
            nine.SendStatusOf(context,orderID);
        }
        else{
            Log.e("Unity", "SendStatusOf error: nine is null");
        }
    }
}
