package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad slot (stubs/sdk). */
public class AdSlot {
    /**
     * Holds only the code id, unlike Pangle's AdSlot.
     */
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
