/*
 * Plays background music through one MediaPlayer and short samples through one SoundPool, both
 * read from app assets. All state is static but is set up by the constructor, so a SoundManager
 * must be built before any static method is called, or they fail on null fields. Building another
 * one releases the earlier player and pool. Sample ids from loadSample go to playSound, whose
 * returned stream id is what the stop, pause, resume, pitch, loop and volume methods take. Most
 * methods return 0 whatever happens.
 */
package com.lanmerix.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

public class SoundManager
{
	private static Context m_context;
	
	private static SoundPool m_soundPool;
	
	private static MediaPlayer m_mediaPlayer;
	
	private static AssetManager m_assetManager;
	
	/**
	 * Net count of loads minus releases, used only in log output.
	 */
	static int mTotalSamples						= 0;
	
	public native void nativeInit();
	public native void nativeShutdown();
	
	
	public SoundManager(Context context, AssetManager assetManager)
	{
		m_context 		= context;
		m_assetManager	= assetManager;
		
		// Releases the player left by an earlier construction before replacing it, so its
		// resources are not kept.
		if(m_mediaPlayer != null)
		{
			m_mediaPlayer.release();
		}
		m_mediaPlayer 	= new MediaPlayer();
		
		resetPool();

		// Called last, once the player and pool both exist.
		nativeInit();
	}
	
	public static int resetPool()
	{
		if(m_soundPool != null)
		{
			m_soundPool.release();
		}
			
		// Up to 8 samples can play at once on the music stream.
		m_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		
		return 0;
	}	
	
	public static int	loadMusic(String music)
	{
		try
		{
			Log.d("SOUNDMANAGER", "Load music - " + music);
			
			// reset returns the player to idle so setDataSource is allowed even while music is
			// playing; prepare is synchronous, so playMusic can start right after a 0 return, and
			// any failure gives -1.
			m_mediaPlayer.reset();
			AssetFileDescriptor fd = m_assetManager.openFd(music);
			
			m_mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			m_mediaPlayer.prepare();

			return 0;
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	};
	public static int 	playMusic()
	{
		Log.d("SOUNDMANAGER", "Play music ! ");
		
		m_mediaPlayer.start();
		
		return 0;
	};
	
	public static int setMusicLooping(boolean bLooping)
	{
		m_mediaPlayer.setLooping(bLooping);
		
		return 0;
	}
	
	public static int 	setMusicTime(int time)
	{
		// MediaPlayer.seekTo takes milliseconds.
		m_mediaPlayer.seekTo(time);
		return 0;
	};
	public static int 	pauseMusic()
	{
		Log.d("SOUNDMANAGER", "Pause music ! ");
		
		m_mediaPlayer.pause();
		
		return 0;
	};
	/**
	 * Same call as playMusic; start after pause continues from the paused position.
	 */
	public static int 	resumeMusic()
	{
		Log.d("SOUNDMANAGER", "Resume music ! ");
		
		m_mediaPlayer.start();
		
		return 0;
	};
	public static int stopMusic()
	{
		Log.d("SOUNDMANAGER", "Stop music ! ");
		
		// After stop the player must be prepared again, through loadMusic, before it can start.
		m_mediaPlayer.stop();

		return 0;
	}
	
	public static int setMusicVolume(float volLeft, float volRight)
	{
		m_mediaPlayer.setVolume(volLeft, volRight);
		
		return 0;
	}	
			
	public static int loadSample(String asset)
	{
		int sampleId = -1;
		try
		{
			AssetFileDescriptor fd = m_assetManager.openFd(asset);
			// SoundPool.load is asynchronous, so the id may not be playable at once.
			sampleId = m_soundPool.load(fd, 1);
			Log.d("SOUNDMANAGER", "Loaded sample" + sampleId +" - " + asset + " / " + mTotalSamples);
			mTotalSamples++;
			fd.close();
			return sampleId;
			
		}
		catch (IOException e)
		{
			// A missing asset whose name contains ".wav" is retried with every ".wav" replaced by
			// ".ogg"; the new name has no ".wav", so the retry happens at most once and -1 comes
			// back if it also fails.
			if (asset.contains(".wav"))
			{
				//try the ogg extension
				String oggAsset = asset.replace(".wav", ".ogg");
				return loadSample(oggAsset);
			}
			Log.d("SOUNDMANAGER", "Error: Unable to open sound sample:\"" + asset + "\"\n");
			e.printStackTrace();
		}
		return sampleId;		
	}
	
	public static int releaseSample(int sampleId)
	{
		Log.d("SOUNDMANAGER", "Release sample" + sampleId + " / " + mTotalSamples);
		
		m_soundPool.unload(sampleId);	
		// Decremented whether or not the id was ever loaded.
		mTotalSamples--;
		return 0;
	}
	
	public static float getSoundLength(int resId)
	{
		return 0.0f;
	}
	
	public static int setSoundVolume(int streamId, float volumeLeft, float volumeRight)
	{
		m_soundPool.setVolume(streamId, volumeLeft, volumeRight);
		
		return 0;
	}
	
	public static int playSound(int sampleId, float volumeLeft, float volumeRight, int priority, int bLooping , float rate)
	{
		// A looping sample (bLooping == 1) gets 100 added to its priority, so priority 2 becomes
		// 102, and loops forever (-1); any other value plays once. SoundPool returns 0 when it
		// cannot play.
		int streamId = m_soundPool.play(sampleId, volumeLeft, volumeRight, priority + bLooping * 100, bLooping == 1 ? -1 : 0, rate);
		
		if(streamId == 0)
		{
			Log.d("SOUNDMANAGER", "Error: Unable to play sound " + sampleId);
		}
		
		return streamId;
	}
	
	public static int stopSound(int streamId)
	{
		m_soundPool.stop(streamId);

		return 0;
	}
	
	public static int pauseSound(int streamId)
	{
		m_soundPool.pause(streamId);
		return 0;
	}
	
	public static int resumeSound(int streamId)
	{
		m_soundPool.resume(streamId);
		return 0;
	}
	
	public static int setSoundPitch(int streamId, float fPitch)
	{
		m_soundPool.setRate(streamId, fPitch);
		
		return 0;
	}

	public static int setSoundLoop(int streamId, int bLooping)
	{
		// Same mapping as playSound: 1 loops forever, anything else stops looping.
		m_soundPool.setLoop(streamId, bLooping == 1 ? -1 : 0);
		
		return 0;
	}	
	
}
