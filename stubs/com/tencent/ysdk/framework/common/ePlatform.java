// Stand-in for YSDK's login platforms (the sign-in SDK is not here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
