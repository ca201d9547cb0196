package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad request (stubs/sdk). */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
