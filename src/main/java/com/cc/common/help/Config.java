/*
 * Holds the ad settings downloaded as JSON: network slot ids, per-channel on/off flags, and pacing
 * values for interstitials and rewards. The two-argument constructor parses a JSON string through
 * formatFromString and stores the result in a static instance. getInstance returns that instance,
 * and BaseHelperManager reads it for each ad decision. Each JSON key is read on its own, so
 * missing keys keep the field defaults, and adOpen is computed last by matching the app's channel
 * against the channel flags.
 */
package com.cc.common.help;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    public String gdtId;
    /**
     * 插屏id
     */
    public String gdtCp;
    /**
     * banner id
     */
    public String gdtBanner;
    /**
     * gdtId2, gdtCp2 and gdtBanner2 are the ids HelperManager hands to its VivoHelper; gdtKp,
     * gdtNativeId and gdtRewardId are returned by BaseHelperManager's getters.
     */
    public String gdtId2;
    /**
     * 开屏id
     */
    public String gdtKp;
    /**
     * banner id
     */
    public String gdtBanner2;
    public String gdtCp2;
    public String gdtNativeId;

    public String gdtRewardId;
    public String hwId;
    /**
     * 插屏id
     */
    public String hwCp;
    /**
     * banner id
     */
    public String hwBanner;
    /**
     * 开屏id
     */
    public String hwKp;

    /**
     * 阿里渠道
     */
    public boolean channel_ali;

    /**
     * 广点通
     */
    public boolean channel_gdt;

    /**
     * 百度渠道
     */
    public boolean channel_baidu;

    /**
     * 奇虎
     */
    public boolean channel_360;

    /**
     * 小米
     */
    public boolean channel_xiaomi;

    /**
     * 安智渠道
     */
    public boolean channel_anzhi;
    /**
     * oppo广告
     */
    public boolean channel_oppo;

    /**
     * 华为广告
     */
    public boolean channel_huawei;

    /**
     * vivo广告
     */
    public boolean channel_vivo;

    /**
     * 版本
     */
    public int versionCode;
    public String ad_channel_anzhi;
    public String ad_channel_gdt;
    public String ad_channel_bd;
    public String ad_channel_360;
    public String ad_channel_xiaomi;
    public String ad_channel_ali;
    /**
     * oppo广告
     */
    public String ad_channel_oppo;
    /**
     * 华为广告
     */
    public String ad_channel_huawei;
    /**
     * vivo广告
     */
    public String ad_channel_vivo;


    public int scale = 0;
    public String scale_completion;

    /**
     * 显示插屏的比例
     */
    public int cp_scale = 30;

    /**
     * showW and fullA default to 0 and are exposed through getShowW and getFullA in
     * BaseHelperManager.
     */
    public int showW = 0;
    /**
     * Milliseconds, one day by default, matching BaseHelperManager's fallback in
     * getRewardInterval.
     */
    public int reward_interval = 24 * 60 * 60 * 1000;
    /**
     * 插屏显示间隔
     */
    public int cp_interval = 30;
    public int fullA = 0;
    /**
     * Channel names compared with the app's channel string in checkAdOpen. They are static but not
     * final, so reassigning one changes which channel turns ads on.
     */
    public static String CHANNEL_360 = "360";
    public static String CHANNEL_BD = "bd";
    public static String CHANNEL_GDT = "gdt";
    public static String CHANNEL_AZ = "anzhi";
    public static String CHANNEL_XIAOMI = "xiaomi";
    public static String CHANNEL_ALI = "ali";
    public static String ChANNEL_OPPO = "oppo";
    public static String ChANNEL_HUAWEI = "huawei";
    public static String ChANNEL_VIVO = "vivo";
    /**
     * The TYPE_* aliases copy the CHANNEL_* values when the class initialises; later changes to a
     * CHANNEL_* field are not reflected in them.
     */
    public static String TYPE_360 = CHANNEL_360;
    public static String TYPE_BD = CHANNEL_BD;
    public static String TYPE_GDT = CHANNEL_GDT;
    public static String TYPE_ALI = CHANNEL_ALI;
    public static String TYPE_OPPO = ChANNEL_OPPO;
    /**
     * Prefix of the ad_channel_* field names; for example, adTypePre + "gdt" gives
     * "ad_channel_gdt".
     */
    public static String adTypePre = "ad_channel_";
    /**
     * Shared current config, replaced by each successful parse and created with defaults by
     * getInstance when none exists yet.
     */
    private static Config instance;

    /**
     * Builds an all-default Config with adOpen false; formatFromString starts from one of these.
     */
    public Config() {

    }

    /**
     * Parses config and replaces the shared instance. The object being constructed keeps its
     * defaults, so callers read the parsed values through getInstance rather than from this
     * object.
     */
    public Config(String config, String channel) {
        instance = formatFromString(config, channel);
    }

    /**
     * Returns a Config even when parsing fails. Unparseable text lands in the outer catch and
     * yields all defaults with adOpen false, since the adOpen assignment is never reached.
     */
    private Config formatFromString(String config, String currentChannel) {
        Config result = new Config();
        try {
            JSONObject json = new JSONObject(config);
            // Each key sits in its own try, so a missing or wrongly typed key leaves that field at
            // its default without skipping the keys after it.
            try {
                result.gdtId = json.getString("gdtId");
            } catch (JSONException e) {
            }
            try {
                result.gdtId2 = json.getString("gdtId2");
            } catch (JSONException e) {
            }
            try {
                result.gdtCp = json.getString("gdtCp");
            } catch (JSONException e) {
            }
            try {
                result.gdtCp2 = json.getString("gdtCp2");
            } catch (JSONException e) {
            }
            try {
                result.gdtBanner = json.getString("gdtBanner");
            } catch (JSONException e) {
            }
            try {
                result.gdtBanner2 = json.getString("gdtBanner2");
            } catch (JSONException e) {
            }
            try {
                result.gdtKp = json.getString("gdtKp");
            } catch (JSONException e) {
            }
            try {
                result.gdtNativeId = json.getString("gdtNativeId");
            } catch (JSONException e) {
            }
            try {
                result.gdtRewardId = json.getString("gdtRewardId");
            } catch (JSONException e) {
            }
            try {
                result.hwId = json.getString("hwId");
            } catch (JSONException e) {
            }
            try {
                result.hwCp = json.getString("hwCp");
            } catch (JSONException e) {
            }
            try {
                result.hwBanner = json.getString("hwBanner");
            } catch (JSONException e) {
            }
            try {
                result.hwKp = json.getString("hwKp");
            } catch (JSONException e) {
            }
            // Channel flags default to false, so a channel missing from the JSON keeps ads off for
            // that channel.
            try {
                result.channel_ali = json.getBoolean("channel_ali");
            } catch (JSONException e) {
            }
            try {
                result.channel_gdt = json.getBoolean("channel_gdt");
            } catch (JSONException e) {
            }
            try {
                result.channel_baidu = json.getBoolean("channel_baidu");
            } catch (JSONException e) {
            }
            try {
                result.channel_360 = json.getBoolean("channel_360");
            } catch (JSONException e) {
            }
            try {
                result.channel_xiaomi = json.getBoolean("channel_xiaomi");
            } catch (JSONException e) {
            }
            try {
                result.channel_anzhi = json.getBoolean("channel_anzhi");
            } catch (JSONException e) {
            }
            try {
                result.channel_oppo = json.getBoolean("channel_oppo");
            } catch (JSONException e) {
            }
            try {
                result.channel_huawei = json.getBoolean("channel_huawei");
            } catch (JSONException e) {
            }
            try {
                result.channel_vivo = json.getBoolean("channel_vivo");
            } catch (JSONException e) {
            }
            try {
                result.reward_interval = json.getInt("reward_interval");
            } catch (JSONException e) {
            }
            try {
                result.cp_interval = json.getInt("cp_interval");
            } catch (JSONException e) {
                // Resets to 30, the same as the field default, when the key is missing or not an
                // int.
                result.cp_interval = 30;
            }

            try {
                result.scale = json.getInt("scale");
            } catch (JSONException e) {
            }
            try {
                result.scale_completion = json.getString("scale_completion");
            } catch (JSONException e) {
            }
            try {
                result.showW = json.getInt("showW");
            } catch (JSONException e) {
            }
            try {
                result.cp_scale = json.getInt("cp_scale");
            } catch (JSONException e) {
                // Same fallback of 30 as the field default; cp_scale is the percentage that
                // BaseHelperManager compares against a 0–99 value.
                result.cp_scale = 30;
            }
            try {
                result.fullA = json.getInt("fullA");
            } catch (JSONException e) {
                result.fullA = 0;
            }
            // Computed after all flags are read, from the channel passed to the constructor.
            result.adOpen = checkAdOpen(result, currentChannel);
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * True only when currentChannel equals one of the nine channel names and that channel's flag
     * is set. For "oppo" with channel_oppo true, the result is true; for "gdt" with only
     * channel_oppo true, it is false. A null config or a channel outside the nine gives false.
     */
    private boolean checkAdOpen(Config config, String currentChannel) {
        if (config != null) {
            if ((CHANNEL_360.equals(currentChannel) && config.channel_360) || (CHANNEL_BD.equals(currentChannel) && config.channel_baidu)
                    || (CHANNEL_GDT.equals(currentChannel) && config.channel_gdt) || (CHANNEL_XIAOMI.equals(currentChannel) && config.channel_xiaomi)
                    || (CHANNEL_ALI.equals(currentChannel) && config.channel_ali) || (CHANNEL_AZ.equals(currentChannel) && config.channel_anzhi)
                    || (ChANNEL_OPPO.equals(currentChannel) && config.channel_oppo) || (ChANNEL_HUAWEI.equals(currentChannel) && config.channel_huawei)
                    || (ChANNEL_VIVO.equals(currentChannel) && config.channel_vivo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the parsed fields for logging; adOpen and fullA are not included.
     */
    @Override
    public String toString() {
        return "Config{" + "  gdtId='" + gdtId + '\'' + ", gdtCp='" + gdtCp + '\'' + ", gdtBanner='" + gdtBanner + '\''
                + ", gdtId2='" + gdtId2 + '\'' + ", gdtKp='" + gdtKp + '\'' + ", gdtBanner2='" + gdtBanner2 + '\'' + ", gdtCp2='" + gdtCp2 + '\''
                + ", gdtNativeId='" + gdtNativeId + '\'' + ", gdtRewardId='" + gdtRewardId + '\'' + ", hwId='" + hwId + '\'' + ", hwBanner='"
                + hwBanner + '\'' + ", hwCp='" + hwCp + '\'' + ", hwKp='" + hwKp + '\'' + ", channel_ali=" + channel_ali + ", channel_gdt="
                + channel_gdt + ", channel_baidu=" + channel_baidu + ", channel_360=" + channel_360 + ", channel_xiaomi=" + channel_xiaomi
                + ", channel_anzhi=" + channel_anzhi + ", channel_oppo=" + channel_oppo + ", channel_huawei=" + channel_huawei + ", channel_vivo="
                + channel_vivo + ", versionCode=" + versionCode + ", ad_channel_anzhi='" + ad_channel_anzhi + '\'' + ", ad_channel_gdt='"
                + ad_channel_gdt + '\'' + ", ad_channel_bd='" + ad_channel_bd + '\'' + ", ad_channel_360='" + ad_channel_360 + '\''
                + ", ad_channel_xiaomi='" + ad_channel_xiaomi + '\'' + ", ad_channel_ali='" + ad_channel_ali + '\'' + ", ad_channel_oppo='"
                + ad_channel_oppo + '\'' + ", ad_channel_huawei='" + ad_channel_huawei + '\'' + ", ad_channel_vivo='" + ad_channel_vivo + '\''
                + ", scale='" + scale + '\'' + ", scale_completion='" + scale_completion + '\'' + ", cp_scale=" + cp_scale + ", showW=" + showW
                + ", reward_interval=" + reward_interval + ", cp_interval=" + cp_interval + '}';
    }

    /**
     * Plain getters over the public fields; they return whatever the field holds, including null
     * for ids the JSON did not supply.
     */
    public String getGdtId() {
        return gdtId;
    }

    public String getGdtCp() {
        return gdtCp;
    }

    public String getGdtBanner() {
        return gdtBanner;
    }

    public String getGdtBanner2() {
        return gdtBanner2;
    }

    public String getGdtCp2() {
        return gdtCp2;
    }

    public String getGdtNativeId() {
        return gdtNativeId;
    }

    public boolean isChannel_ali() {
        return channel_ali;
    }

    public boolean isChannel_gdt() {
        return channel_gdt;
    }

    public boolean isChannel_baidu() {
        return channel_baidu;
    }

    public boolean isChannel_360() {
        return channel_360;
    }

    public boolean isChannel_xiaomi() {
        return channel_xiaomi;
    }

    public boolean isChannel_anzhi() {
        return channel_anzhi;
    }

    public boolean isChannel_oppo() {
        return channel_oppo;
    }

    public boolean isChannel_huawei() {
        return channel_huawei;
    }

    public boolean isChannel_vivo() {
        return channel_vivo;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAd_channel_anzhi() {
        return ad_channel_anzhi;
    }

    public String getAd_channel_gdt() {
        return ad_channel_gdt;
    }

    public String getAd_channel_bd() {
        return ad_channel_bd;
    }

    public String getAd_channel_360() {
        return ad_channel_360;
    }

    public String getAd_channel_xiaomi() {
        return ad_channel_xiaomi;
    }

    public String getAd_channel_ali() {
        return ad_channel_ali;
    }

    public String getAd_channel_oppo() {
        return ad_channel_oppo;
    }

    public String getAd_channel_huawei() {
        return ad_channel_huawei;
    }

    public String getAd_channel_vivo() {
        return ad_channel_vivo;
    }

    public int getScale() {
        return scale;
    }

    public String getScale_completion() {
        return scale_completion;
    }

    public int getCp_scale() {
        return cp_scale;
    }

    public String getGdtKp() {
        return gdtKp;
    }

    public String getGdtId2() {
        return gdtId2;
    }

    /**
     * Defaults to false and is set only by formatFromString. The default instance from getInstance
     * therefore keeps showCp and showBanner closed until a download is parsed.
     */
    public boolean adOpen;

    /**
     * Until a download has been parsed this is one default Config, kept so that changes made to it
     * hold until the download replaces it.
     */
    public static Config getInstance() {
        if (instance == null)
            instance = new Config();
        return instance;
    }
}
