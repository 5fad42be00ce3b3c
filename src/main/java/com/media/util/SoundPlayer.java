/*
 * Plays short effects through a SoundPool and longer tracks through one MediaPlayer each, all
 * loaded from assets and addressed by their index. loadEffects must run before playEffect, and
 * loadMusic before playMusic or pauseMusic, since the pool and the player array are created there.
 * Effects honour CGame.soundOn; the music methods do not check it.
 */
package com.media.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import game.CGame;

import java.io.IOException;
import java.util.HashMap;

public final class SoundPlayer {

    /**
     * Maps an effect's array index to the id that SoundPool.load returned.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private SoundPool soundPool;
    private MediaPlayer mediaPlayers[];
    private AudioManager audioManager;

    public SoundPlayer(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume keys then adjust the music stream, which the effects also use.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public final void playEffect(int effectId) {
        if (CGame.soundOn) {

            // Effects are keyed by their index in the array given to loadEffects; an index that
            // never loaded plays nothing.
            Integer soundId = soundIds.get(effectId);
            if (soundId != null) {
                // Full volume on both sides, priority 100, no loop, normal rate.
                soundPool.play(soundId, 1.0F, 1.0F, 100, 0, 1.0F);
            }
        }
    }

    public final void loadEffects(String[] sounds, Context context) {
        // One stream per effect, on the music stream; the last argument is the source quality.
        soundPool = new SoundPool(sounds.length, AudioManager.STREAM_MUSIC, 100);

        for (int i = 0; i < sounds.length; ++i) {
            try (AssetFileDescriptor afd = context.getResources().getAssets().openFd(sounds[i])) {
                // SoundPool.load is asynchronous, so an effect played right after loading may not
                // sound yet. A failed file is printed and gets no map entry.
                soundIds.put(i, soundPool.load(afd, 1));
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /**
     * loopFlags must be at least as long as sounds.
     */
    public final void loadMusic(String[] sounds, Context context, boolean[] loopFlags) {
        int count = sounds.length;
        // A track that fails to open or prepare stays null in this array; playMusic and pauseMusic
        // skip it.
        mediaPlayers = new MediaPlayer[count];

        for (int i = 0; i < count; i++) {
            try (AssetFileDescriptor afd = context.getResources().getAssets().openFd(sounds[i])) {
                mediaPlayers[i] = new MediaPlayer();
                mediaPlayers[i].setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so each track is ready to start once loadMusic returns.
                mediaPlayers[i].prepare();
                mediaPlayers[i].setLooping(loopFlags[i]);
            } catch (IllegalStateException | IOException exception) {
                exception.printStackTrace();
                if (mediaPlayers[i] != null) {
                    mediaPlayers[i].release();
                    mediaPlayers[i] = null;
                }
            }
        }
    }

    /**
     * index must lie within the array; only IllegalStateException is caught.
     */
    public final void playMusic(int index) {
        try {
            if (mediaPlayers[index] != null) {
                mediaPlayers[index].start();
            }
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    public final void pauseMusic(int index) {
        try {
            if (mediaPlayers[index] != null) {
                mediaPlayers[index].pause();
            }
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }
}
