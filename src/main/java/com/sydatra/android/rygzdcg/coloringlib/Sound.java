/*
 * enableSoundPool must run first: it creates the pool and an empty map from type to sound id.
 * loadSound returns the pool's id for a raw resource, and playSound looks a type up in the map, so
 * a sound plays only once its id has been put there through getMap().
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.sydatra.android.rygzdcg.coloringglittermermaids.MyApplication;

import java.util.HashMap;

/**
 * Short effects from one SoundPool; they play only while the app's sound setting is on.
 */
public class Sound {
    public enum SoundType {
        CLICK, WIN, CHPOK, TWEET
    }

    private static SoundPool soundPool;
    private static HashMap<SoundType, Integer> map;

    public static void enableSoundPool() {
        soundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        map = new HashMap<>();
    }

    public static HashMap<SoundType, Integer> getMap() {
        return map;
    }

    public static int loadSound(int rawRes, Context context) {
        // Loading is asynchronous; playing an id before its load finishes gives no sound.
        return soundPool.load(context, rawRes, 1);
    }

    public static void playSound(SoundType type) {
        MyApplication app = MyApplication.getInstance();
        if (soundPool == null || app == null || !app.getSoundsOn() || !map.containsKey(type)) {
            return;
        }
        // Plays at full volume on both channels, at priority 1, with no loop and at normal rate.
        soundPool.play(map.get(type), 1f, 1f, 1, 0, 1f);
    }
}
