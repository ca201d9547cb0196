package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mintegral SDK (stubs/sdk): there is nothing to set up. */
public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(appId, appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
    }
}
