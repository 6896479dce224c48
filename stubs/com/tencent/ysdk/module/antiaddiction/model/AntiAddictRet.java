// Stand-in for YSDK's anti-addiction notice (the real-name SDK is not here).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
}
