/*
 * Robolectric tests that drive SoundManager's static music and sample calls after a paid-game
 * activity has built it. They reach into its private m_mediaPlayer and m_soundPool by reflection
 * and check state on the shadows of those objects.
 */
package com.lanmerix.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.selterex.xtremewheels.Engine;
import com.selterex.xtremewheels.XtremeWheels;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Music and samples, as the engine plays them once the game has built its SoundManager. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Before
    public void setUp() {
        Engine.newProcess();
        // Every media source gets a 5000 ms duration with no preparation delay, so the shadow
        // player can prepare at once and seek to 1200 ms inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Robolectric.buildActivity(XtremeWheels.class).setup();
    }

    @Test
    public void musicLoadsFromTheAssetsAndPlays() {
        // The player is read once, before any load, so loadMusic must reuse this object rather
        // than replace it for the checks below to hold.
        MediaPlayer player = ReflectionHelpers.getStaticField(SoundManager.class, "m_mediaPlayer");
        assertEquals(0, SoundManager.loadMusic("theme.ogg"));
        SoundManager.playMusic();
        assertTrue(player.isPlaying());
        SoundManager.setMusicLooping(true);
        assertTrue(player.isLooping());
        SoundManager.setMusicTime(1200);
        // The main looper runs any queued work before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1200, player.getCurrentPosition());
        SoundManager.setMusicVolume(0.25f, 0.5f);
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0f);
        SoundManager.pauseMusic();
        assertFalse(player.isPlaying());
        SoundManager.resumeMusic();
        assertTrue(player.isPlaying());
        SoundManager.stopMusic();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

        // A missing asset gives -1.
        assertEquals(-1, SoundManager.loadMusic("missing.ogg"));
    }

    @Test
    public void samplesFallBackToOggAndLoopingOnesPlayForeverWithHigherPriority() {
        // Robolectric's SoundPool answers 0 for a sample loaded from a file descriptor.
        assertEquals(0, SoundManager.loadSample("sounds/horn.wav"));
        assertEquals(-1, SoundManager.loadSample("sounds/missing.wav"));

        SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "m_soundPool");
        int sample = pool.load("/sounds/horn.ogg", 1);
        // The arguments are the sample, left and right volume, priority, loop flag and rate. Both
        // plays return stream 1 from the shadow pool.
        assertEquals(1, SoundManager.playSound(sample, 1f, 0.5f, 5, 1, 1f));
        assertEquals(1, SoundManager.playSound(sample, 1f, 0.5f, 5, 0, 1f));
        // A looping request (1) reaches the pool as loop -1, which plays forever, with its
        // priority raised by 100, from 5 to 105. A non-looping request keeps priority 5 and loop
        // 0.
        assertEquals(Arrays.asList(new ShadowSoundPool.Playback(sample, 1f, 0.5f, 105, -1, 1f),
                new ShadowSoundPool.Playback(sample, 1f, 0.5f, 5, 0, 1f)),
                shadowOf(pool).getPathPlaybacks("/sounds/horn.ogg"));
    }
}
