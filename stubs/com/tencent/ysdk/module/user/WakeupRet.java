// Stand-in for YSDK's wake-up result (the sign-in SDK is not here).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
