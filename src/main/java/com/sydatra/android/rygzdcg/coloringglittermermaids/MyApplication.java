/*
 * Process-wide application object that keeps a static reference to itself, prepares Glide and the
 * sound pool at startup, and holds user settings for sound, ads, NPA and per-picture reward flags.
 * Only the sound setting is persisted, as the int key "sound" (1 on, 0 off). onCreate reads it
 * back after the other setup steps, replacing the field's default of true.
 */
package com.sydatra.android.rygzdcg.coloringglittermermaids;

import com.bumptech.glide.request.target.ViewTarget;
import com.cc.common.CustomApp;
import com.cc.common.util.SharedPreferencesUtil;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.Sound;

import java.util.Arrays;

public class MyApplication extends CustomApp {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;
    private boolean soundsOn = true;
    private boolean showAds = true;
    private boolean NPA = false;
    SharedPreferencesUtil spUtil;
    /**
     * One flag per picture index 0 to 15. onCreate fills it with false, and setRewarded throws
     * ArrayIndexOutOfBoundsException for any index outside that range.
     */
    private Boolean[] rewarded = new Boolean[16];

    public static MyApplication getInstance() {
        return instance;
    }

    private void initGlide() {
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private void initSound() {

        Sound.enableSoundPool();

        // Pre-load sounds
        if (Sound.getMap() != null) {
            Sound.getMap().put(Sound.SoundType.CLICK, Sound.loadSound(R.raw.click, this));
            Sound.getMap().put(Sound.SoundType.WIN, Sound.loadSound(R.raw.win, this));
            Sound.getMap().put(Sound.SoundType.CHPOK, Sound.loadSound(R.raw.chpok, this));
            Sound.getMap().put(Sound.SoundType.TWEET, Sound.loadSound(R.raw.tweet, this));
        }
    }

    @Override
    protected String getVivoId() {
        return "105623884";
    }


    public void setSoundsOn(boolean soundsOn) {
        this.soundsOn = soundsOn;
        // Needs spUtil, which exists only after onCreate has run.
        spUtil.addInt("sound", soundsOn ? 1 : 0);
    }

    public boolean getSoundsOn() {
        return soundsOn;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public boolean isNPA() {
        return NPA;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initGlide();
        initSound();
        initSubscribe();
        Arrays.fill(rewarded, false);
        spUtil = new SharedPreferencesUtil(this);
        int soundI = spUtil.getInt("sound");
        soundsOn = soundI == 1;
    }

    public void setNPA(boolean NPA) {
        this.NPA = NPA;
    }

    public void setRewarded(int picI) {
        this.rewarded[picI] = true;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    private void initSubscribe() {
    }

}
