/*
 * Holds one shared set of ad-related settings: auto-pop counts, the no-ad period length, popup
 * texts, floating-button image, size and location, and two event flags. get() creates the single
 * instance on first use. init fills it from ConfigMgr with a fallback default for each key.
 * reConfig overwrites it from a JSON string parsed by Gson. TWSDKManager reads FB_NO_AD_TIME from
 * this instance to decide whether ads are suppressed.
 */
package com.norvira.tiwai;

import android.content.Context;

import com.google.gson.Gson;
import com.seltazo.common.ConfigMgr;

public class FBConfig {
    /**
     * The instance returned by get() and overwritten field by field in reConfig.
     */
    private static FBConfig mFBConfig;

    /**
     * Only reConfig sets this, so it stays -1 until a JSON config has been applied.
     */
    public int version = -1;

    public int FB_AUTO_POP_FIRST_DAY_NUM;
    public int FB_AUTO_POP_FIRST_DAY_MAXNUM;
    public int FB_AUTO_POP_MAXNUM;
    public String FB_INSTALLED_TOAST;
    /**
     * Length of the no-ad period in milliseconds. init's default of 120000 is two minutes.
     */
    public int FB_NO_AD_TIME;
    public String POP_TITLE;
    public String POP_CONTENT;
    public String POP_DOWNLOAD_BTN;

    public String FB_FLOAT_BTN_IMG;
    public int FB_FLOAT_BTN_IMG_WIDTH;
    public int FB_FLOAT_BTN_IMG_HEIGHT;
    public String FB_FLOAT_BTN_LOCATION;
    public boolean FB_FLOAT_BUTTON;
    public boolean FB_AUTO_POP;
    public boolean FB_DEPUTY_DIALOG_CLOSEABLE;

    /**
     * These two start as true at construction, so they read true even before init or reConfig
     * runs.
     */
    public boolean FB_INSTALLED_ONEVENT_TENJIN = true;
    public boolean FB_INSTALLED_ONEVENT_JULIANG = true;


    /**
     * Gson's fromJson in reConfig also builds its temporary instance through this no-argument
     * constructor, so the field initializers supply values for keys the JSON leaves out.
     */
    private FBConfig() {

    }
    public static FBConfig get() {
        if (mFBConfig == null) {
            mFBConfig = new FBConfig();
        }
        return mFBConfig;
    }

    /**
     * Call this before other code reads the fields. Until then, numbers are 0 and strings are
     * null, so FB_NO_AD_TIME of 0 makes TWSDKManager's check now - start < 0 false and no ad-free
     * period applies.
     */
    public void init(Context context) {
        FB_AUTO_POP_FIRST_DAY_NUM = ConfigMgr.getInstance(context).getInt("FB_AUTO_POP_FIRST_DAY_NUM", 3);
        FB_AUTO_POP_FIRST_DAY_MAXNUM = ConfigMgr.getInstance(context).getInt("FB_AUTO_POP_FIRST_DAY_MAXNUM", 1);
        FB_AUTO_POP_MAXNUM = ConfigMgr.getInstance(context).getInt("FB_AUTO_POP_MAXNUM", 1);
        FB_INSTALLED_TOAST = ConfigMgr.getInstance(context).getString("FB_INSTALLED_TOAST", "恭喜您已获得限时无广告的游戏体验");
        FB_NO_AD_TIME = ConfigMgr.getInstance(context).getInt("FB_NO_AD_TIME", 120000);
        FB_FLOAT_BUTTON = ConfigMgr.getInstance(context).getBool("FB_FLOAT_BUTTON", false);
        FB_AUTO_POP = ConfigMgr.getInstance(context).getBool("FB_AUTO_POP", false);
        POP_TITLE = ConfigMgr.getInstance(context).getString("POP_TITLE", "限时VIP福利");
        POP_CONTENT = ConfigMgr.getInstance(context).getString("POP_CONTENT", "只要安装一款APP，即可获得5分钟无广告的纯净游戏体验！");
        POP_DOWNLOAD_BTN = ConfigMgr.getInstance(context).getString("POP_DOWNLOAD_BTN", "立即体验");

        FB_FLOAT_BTN_IMG = ConfigMgr.getInstance(context).getString("FB_FLOAT_BTN_IMG", "");
        FB_FLOAT_BTN_IMG_WIDTH = ConfigMgr.getInstance(context).getInt("FB_FLOAT_BTN_IMG_WIDTH", 50);
        FB_FLOAT_BTN_IMG_HEIGHT = ConfigMgr.getInstance(context).getInt("FB_FLOAT_BTN_IMG_HEIGHT", 50);
        FB_FLOAT_BTN_LOCATION = ConfigMgr.getInstance(context).getString("FB_FLOAT_BTN_LOCATION", "right");
        FB_DEPUTY_DIALOG_CLOSEABLE = ConfigMgr.getInstance(context).getBool("FB_DEPUTY_DIALOG_CLOSEABLE", true);

        FB_INSTALLED_ONEVENT_TENJIN = ConfigMgr.getInstance(context).getBool("FB_INSTALLED_ONEVENT_TENJIN", true);
        FB_INSTALLED_ONEVENT_JULIANG = ConfigMgr.getInstance(context).getBool("FB_INSTALLED_ONEVENT_JULIANG", true);
    }

    /**
     * A parse exception or a null parse result returns early and leaves every current value
     * unchanged.
     */
    public void reConfig(String json) {
        FBConfig fbConfig = null;
        try{
            Gson gson = new Gson();
            fbConfig = gson.fromJson(json, FBConfig.class);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Makes sure the shared instance exists before fields are copied into it. get() stores it
        // in mFBConfig, so its return value is not needed.
        if (mFBConfig == null) {
            get();
        }

        if(fbConfig == null) {
            return;
        }
        // Every field is copied, including ones absent from the JSON. A missing int becomes 0, a
        // missing boolean false and a missing string null, rather than init's defaults. version
        // and the two event flags instead keep their initializer values, -1 and true.
        mFBConfig.version = fbConfig.version;
        mFBConfig.FB_AUTO_POP_FIRST_DAY_NUM = fbConfig.FB_AUTO_POP_FIRST_DAY_NUM;
        mFBConfig.FB_AUTO_POP_FIRST_DAY_MAXNUM = fbConfig.FB_AUTO_POP_FIRST_DAY_MAXNUM;
        mFBConfig.FB_AUTO_POP_MAXNUM = fbConfig.FB_AUTO_POP_MAXNUM;
        mFBConfig.FB_INSTALLED_TOAST = fbConfig.FB_INSTALLED_TOAST;
        mFBConfig.FB_NO_AD_TIME = fbConfig.FB_NO_AD_TIME;
        mFBConfig.FB_FLOAT_BUTTON = fbConfig.FB_FLOAT_BUTTON;
        mFBConfig.FB_AUTO_POP = fbConfig.FB_AUTO_POP;
        mFBConfig.POP_TITLE = fbConfig.POP_TITLE;
        mFBConfig.POP_CONTENT = fbConfig.POP_CONTENT;
        mFBConfig.POP_DOWNLOAD_BTN = fbConfig.POP_DOWNLOAD_BTN;
        mFBConfig.FB_FLOAT_BTN_IMG = fbConfig.FB_FLOAT_BTN_IMG;
        mFBConfig.FB_FLOAT_BTN_IMG_WIDTH = fbConfig.FB_FLOAT_BTN_IMG_WIDTH;
        mFBConfig.FB_FLOAT_BTN_IMG_HEIGHT = fbConfig.FB_FLOAT_BTN_IMG_HEIGHT;
        mFBConfig.FB_FLOAT_BTN_LOCATION = fbConfig.FB_FLOAT_BTN_LOCATION;
        mFBConfig.FB_DEPUTY_DIALOG_CLOSEABLE = fbConfig.FB_DEPUTY_DIALOG_CLOSEABLE;

        // These two assign on the object reConfig was called on rather than on mFBConfig. The
        // result is the same when the call is made as FBConfig.get().reConfig(json).
        FB_INSTALLED_ONEVENT_TENJIN = fbConfig.FB_INSTALLED_ONEVENT_TENJIN;
        FB_INSTALLED_ONEVENT_JULIANG = fbConfig.FB_INSTALLED_ONEVENT_JULIANG;
    }
}
