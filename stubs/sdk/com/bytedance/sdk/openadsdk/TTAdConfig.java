package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's config (stubs/sdk). */
public class TTAdConfig {
    public static class Builder {
        /**
         * appId is ignored, unlike Pangle.
         */
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
