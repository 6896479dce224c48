// Stand-in for the pksmo ad SDK's ad platform list (the SDK is not here).
package com.pksmo.lib_ads;

public enum PlatformType {
    Topon(1);

    private final int mValue;

    PlatformType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
