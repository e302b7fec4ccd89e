/*
 * Plays looping background music through one MediaPlayer held in static fields. Every call to
 * start first checks the app's sound setting and does nothing while it is off.
 */
package com.sydatra.android.rygzdcg.puzzle.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.MyApplication;

/**
 * Looping background music, played only while the app's sound setting is on.
 */
public class MusicManager {
    private static final int[] TRACKS = {R.raw.music};
    private static MediaPlayer player;
    private static int currentTrack = -1;

    public static void start(Context context, int track) {
        if (!isSoundEnable()) {
            return;
        }
        // The same track is already loaded, so it is resumed where it paused instead of restarting
        // from the beginning.
        if (player != null && currentTrack == track) {
            if (!player.isPlaying()) {
                player.start();
            }
            return;
        }
        if (player != null) {
            // A different track means the old player is released before a new one is made.
            player.release();
        }
        // The application context stops the player from holding an activity; create returns null
        // on failure, and then no track is marked current.
        player = MediaPlayer.create(context.getApplicationContext(), TRACKS[track]);
        currentTrack = player != null ? track : -1;
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static boolean isSoundEnable() {
        return MyApplication.getInstance().getSoundsOn();
    }

    public static void setSoundEnable(boolean enable) {
        MyApplication.getInstance().setSoundsOn(enable);
    }
}
