// Stand-in for the pksmo ad SDK's native-ad size unit (the SDK is not here).
package com.pksmo.lib_ads.enums;

public enum SizeType {
    Percent
}
