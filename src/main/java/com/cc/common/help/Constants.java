/*
 * Compile-time constants shared by the app: ad slot ids per network, asset URI prefixes, keys for
 * intents and settings, and on/off flag values. Every member is static final with a constant
 * value, so Java inlines them into the classes that use them. A changed value only takes effect in
 * classes that are recompiled.
 */
package com.cc.common.help;

public class Constants {
    public static final boolean IS_QIHOO_AD_TEST = false;

    public static final int MAX_IMAGE_NUM = 60;
    public static final String MARK = "mark";
    public static final String URI_ASSETS = "assets://img/";

    /**
     * URI_ASSETS equals URI_ASSETS_SUFFIX followed by this value.
     */
    public static final String URI_ASSETS_IMG = "img/";
    public static final String URI_ASSETS_SUFFIX = "assets://";
    public static final String URI_ASSETS_ROLE = "assets://" + "role/";


    /**
     * 只有一个文件夹模式
     */
    public static final boolean MODE_ONE_FLODER = true;

    /**
     * 渠道显示类型
     */
    public static final String SHOW_QIHOO = "360";
    /**
     * The 360, bd and gdt values equal Config.CHANNEL_360, CHANNEL_BD and CHANNEL_GDT.
     */
    public static final String SHOW_BD = "bd";
    public static final String SHOW_SJ = "sj";
    public static final String SHOW_GDT = "gdt";
    public static final String SHOW_SSP = "ssp";
    // ----------------------- GDT ID ---------------------------

    // 广点通应用ID
    public static final String GDT_APP_ID = "";
    // 广点通插屏ID
    public static final String GDT_CP = "";
    // 广点通banner
    public static final String GDT_BANNER = "";

    // ----------------------- XIAOMI ID ---------------------------

    public static final String XM_CP = "YOUR_XM_CP_ID";
    public static final String XM_APP_ID = "YOUR_XM_APP_ID";

    // ----------------------- BAIDU ID ---------------------------
    // 百度应用ID
    public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
    // 百度插屏ID
    public static final String BAIDU_CP = "YOUR_BAIDU_CP_ID";
    // 百度banner
    public static final String BAIDU_BANNER = "YOUR_BAIDU_BANNER_ID";

    // ----------------------- WDJ ID ---------------------------
    // 豌豆荚应用ID
    public static final String WDJ_APP_ID = "YOUR_WDJ_APP_ID";
    // 豌豆荚应用KEY
    public static final String WDJ_APP_KEY = "YOUR_WDJ_APP_KEY";

    // 豌豆荚插屏ID
    public static final String WDJ_APP_CP = "YOUR_WDJ_CP_ID";

    // 豌豆荚banner id
    public static final String WDJ_APP_BANNER = "YOUR_WDJ_BANNER_ID";
    public static final String SSP_API_KEY = "YOUR_SSP_API_KEY";
    // 开屏位置 ID：
    public static final String SSP_KP = "YOUR_SSP_KP_ID";

    // 插屏位置 ID：
    public static final String SSP_CP = "YOUR_SSP_CP_ID";

    // Banner位置 ID：
    public static final String SSP_BANNER = "YOUR_SSP_BANNER_ID";

    // ----------------------- 360 ID ---------------------------
    // 360插屏
    public static final String QIHOO_APP_CP = "";
    // 360应用ID
    public static final String QIHOO_APP_ID = "";
    // 360应用Banner ID
    public static final String QIHOO_APP_BANNER = "";

    public static final String OPEN_TIME = "2018-1-19 18:00:00";

    public static final String SHARE_SETTING_MUSIC_OPEN = "share_setting_music_open";

    public static final String SHARE_SETTING_MUSIC_NAME_INDEX = "share_setting_music_name_index";

    public static final String INTENT_KEY_PIC_PATH = "picPath";

    public static final String INTENT_KEY_COL = "col";
    public static final String INTENT_KEY_CUR_KEY = "cur_key";
    public static final String INTENT_KEY_CUR_MODE = "cur_mode";
    public static final String INTENT_KEY_LIST = "list";

    public static final String FINAL = "finish";

    public static final String OPEN_SOUND = "sound";

    /************************ 闪屏倒计时时间 ***********************************/
    public static final int COUNT_DOWN_SECEND = 5;
    //    ########################### 广告相关 ############################
    public static final int SHOW_AD_NUM = 1;
    /**
     * Here 0 means open and 1 means closed, the reverse of a true/false flag; MUSIC_OPEN and
     * MUSIC_CLOSE follow the same order.
     */
    public static final int CLOSE = 1;
    public static final int OPEN = 0;
    public static final String CURRENT_NUM = "current_num";
    public static final String CURRENT_PIC = "current_pic";

    public static final String LEVEL_NUM = "level_num";
    public static final String LEVEL_MODE = "level_mode";
    public static final int MUSIC_OPEN = 0;
    public static final int MUSIC_CLOSE = 1;

    // ---------------- 是否第一次启动 -------------------------
    public static final String IS_FIRST = "IS_FIRST";

}
