/*
 * Runs the game: it loads the native library, works out the expansion file path, creates shared
 * static helpers once per process, and installs the GL view. While the game is in front, two
 * screen wake locks are held. Pause releases the locks and sensors, pauses the view, waits for the
 * GL thread, and then saves. Resume waits for the keyguard to be unlocked before doResume takes
 * everything back.
 */
package com.selterex.xtremewheels;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.lanmerix.game.ActivityControl;
import com.lanmerix.game.DeviceInfo;
import com.lanmerix.game.FileHandler;
import com.lanmerix.game.PreferencesHandler;
import com.lanmerix.game.SensorReader;
import com.lanmerix.sound.SoundManager;
import com.lanmerix.video.AndroidGLSurfaceView;
import com.flurry.android.FlurryAgent;
import com.google.android.vending.expansion.downloader.Helpers;

public class XtremeWheels extends Activity {
  /**
   * Set to null in onPause and rebuilt in doResume.
   */
  public static SensorReader mSensorReader;
  private static FileHandler mFileHandler;
  private static DeviceInfo mDeviceInfo;
  private static PreferencesHandler mPrefs;
  private static SoundManager m_soundManager;
  private static ActivityControl mActivityController;
  /**
   * Static, so the path is resolved once per process and reused by later activity instances.
   */
  public static String expansionFileName=null;
  private PowerManager.WakeLock mBrightWakeLock;
  private PowerManager.WakeLock mDimWakeLock;
  private AndroidGLSurfaceView mGLView;
  private FrameLayout mRoot;
  /**
   * True only while the user-present receiver is registered. Unregistering a receiver that is not
   * registered throws IllegalArgumentException.
   */
  private boolean mWaitingForUserPresent = false;
  private boolean mIsPaused = false;
  private BroadcastReceiver mBroadcastUserPresentReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Log.d("APP", "onReceive(ACTION_USER_PRESENT)");
      // The receiver unregisters itself and clears the flag, so onPause will not unregister it a
      // second time.
      unregisterReceiver(this);
      mWaitingForUserPresent = false;
      doResume();
    }
  };
  /**
   * Static, so after the activity is recreated within the same process the helpers above are not
   * rebuilt. It is set true at the end of onCreate.
   */
  public static boolean initialized = false;

  public native void nativeOnResume();
  public native void nativeOnPause();
  public native void nativeSaveGame();
  public native void nativeRemoveSavedGame();
  public native void nativeOnKeyDown(int id);

  static {
      // Runs when the class is first initialised, before onCreate builds the renderer whose
      // constructor calls native code.
      System.loadLibrary("xtremewheels");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("APP", "-- init game ");
    
    if (expansionFileName==null){
    	// Built from the first xAPKS entry's main flag and version. generateSaveFileName turns the
    	// name into a full storage path.
    	String fileName=Helpers.getExpansionAPKFileName(
                XtremeWheels.this,
                AppDownloaderActivity.xAPKS[0].mIsMain,
                AppDownloaderActivity.xAPKS[0].mFileVersion);
    	expansionFileName=Helpers.generateSaveFileName(XtremeWheels.this, fileName);
    }
    
    if (initialized == false)
    {
    
      mDeviceInfo = new DeviceInfo();
      mFileHandler = new FileHandler(this);
      mPrefs = new PreferencesHandler(this);
  
      mSensorReader = new SensorReader(this);
      
      m_soundManager = new SoundManager(this.getApplicationContext(), this.getResources().getAssets());
      mActivityController = new ActivityControl(this, m_soundManager);
    }

    // A new view is made on every onCreate. It receives the APK path as its app folder.
    mGLView = new AndroidGLSurfaceView(this, getPackageManager(), getApplicationInfo().sourceDir, expansionFileName);
    setContentView(mGLView);
    mIsPaused = false;

    // Keep the screen on while playing. onPause lets it go and doResume takes it again.
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    mBrightWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TRNBWL");
    // Without reference counting, a single release undoes any number of acquires. For example,
    // onCreate and doResume both acquire, and one release in onPause still frees the lock.
    mBrightWakeLock.setReferenceCounted(false);
    mBrightWakeLock.acquire();
    mDimWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "T2DDWL");
    mDimWakeLock.setReferenceCounted(false);
    mDimWakeLock.acquire();
    initialized = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The screen and the sensors rest while the game is out of sight; doResume takes them again.
    mBrightWakeLock.release();
    mDimWakeLock.release();
    ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mSensorReader);
    mSensorReader = null;
    if (mWaitingForUserPresent) {
      unregisterReceiver(mBroadcastUserPresentReceiver);
      mWaitingForUserPresent = false;
    }
    if (mGLView != null) {
      // The one-element array is a final holder that the GL-thread task can write. It also serves
      // as the monitor for the wait below.
      final boolean pauseProcessed[] = new boolean[1];
      synchronized (mGLView) {
        mGLView.onPause();
        mGLView.queueEvent(new Runnable() {
          public final void run() {
            synchronized (pauseProcessed) {
              pauseProcessed[0] = true;
              pauseProcessed.notify();
            }
          }
        });
      }
      // wait until the GL thread has processed the pause
      synchronized (pauseProcessed) {
        // The loop re-checks the flag, so a task that finished before this thread waits is not
        // missed. Spurious wakeups and swallowed interrupts go back to waiting.
        while(!pauseProcessed[0]) {
          try {
            pauseProcessed.wait();
          } catch (InterruptedException e) {
          }
        }
      }
      // The save runs only after the GL thread has handled the pause.
      nativeSaveGame();
    }
    nativeOnPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // wait until user unlocks
    KeyguardManager kg = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
    // True while the lock screen is up. Resuming is deferred until ACTION_USER_PRESENT arrives.
    if (kg.inKeyguardRestrictedInputMode()) {
      mWaitingForUserPresent = true;
      IntentFilter userPresent = new IntentFilter(Intent.ACTION_USER_PRESENT);
      this.registerReceiver(mBroadcastUserPresentReceiver, userPresent);
    }
    else {
      doResume();
    }
  }
  
  /**
   * Reached either directly from onResume or from the user-present receiver.
   */
  private void doResume() {
    mBrightWakeLock.acquire();
    mDimWakeLock.acquire();
    if (mSensorReader == null) {
      mSensorReader = new SensorReader(this);
    }
    if (mGLView != null) {
      mGLView.onResume();
      // Clears a BACK press that may still have been recorded as down when the game left the
      // screen.
      mGLView.mTouchHandler.setBackButtonState(false);
    }
    nativeOnResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The analytics session opened here is closed in onStop.
    FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    
  }
  
  
  @Override
  protected void onStop() {
    // The game is saved on every stop as well as in onPause.
    nativeSaveGame();
    FlurryAgent.onEndSession(this);
    super.onStop();
  }
}
