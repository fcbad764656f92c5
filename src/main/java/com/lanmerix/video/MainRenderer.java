/*
 * Connects GLSurfaceView's renderer callbacks to the native engine and shows a progress dialog
 * while the surface is being rebuilt. The engine is initialised in the constructor. The GL-thread
 * callbacks then create, resize and render through native calls. The dialog is shown on pause and
 * on surface creation, and it is hidden after the next frame is drawn. The dialog is only touched
 * through a Handler, under the renderer's lock.
 */
package com.lanmerix.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.lanmerix.game.TouchHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MainRenderer implements GLSurfaceView.Renderer
{
  private Context mContext;
  public native boolean nativeInit(String folderName, String pakFile);
  public native void nativeResize(int width, int height);
  public native void nativeRender();
  public native void nativeDone();
  public native void nativePauseRenderer();
  public native void nativeResumeRenderer();
  public native void nativeSurfaceCreated();
  private String mAppFolder;
  private String mPakFile;
  private TouchHandler mTouchHandler;
  /**
   * Set only in onSurfaceCreated, so pause and resume are not sent to native code before a surface
   * has existed.
   */
  private boolean m_bInited;
  private boolean m_surfCreated;
  private ProgressDialog mLoadingView;
  /**
   * Handler() binds to the Looper of the constructing thread. The renderer is built in the view's
   * constructor, so dialog work is posted to that thread rather than run on the GL thread.
   */
  private Handler mHandler;
  private void showLoading()
  {
    synchronized(this) {
      if(mLoadingView==null) {
        // The check is repeated inside the posted task because calls from onPause and
        // onSurfaceCreated can both post before either runs, and only one dialog should be
        // created.
        mHandler.post(new Runnable() {
          public void run() {
            synchronized(MainRenderer.this) {
              if(mLoadingView==null) {
                mLoadingView = ProgressDialog.show(mContext, "", "Loading. Please wait...", true);
              }
            }
          }
        });
      }
    }
  }
  /**
   * Called after every frame, but it posts only while a dialog exists. Extra posts queued before
   * the field is cleared find it null and do nothing.
   */
  private void hideLoading()
  {
    synchronized(this) {
      if(mLoadingView!=null) {
        mHandler.post(new Runnable() {
          public void run() {
            synchronized(MainRenderer.this) {
              try {
                if(mLoadingView!=null) {
                  mLoadingView.cancel();
                }
              } catch(Exception e) {
              }
              // The field is cleared even if cancel threw, so a later showLoading can create a new
              // dialog.
              mLoadingView = null;
            }
          }
        });
      }
    }
  }
  public MainRenderer(Context context, String appFolder, String pakFile, TouchHandler touchHandler)
  {
    mContext = context;
    mAppFolder = appFolder;
    mTouchHandler = touchHandler;
    mPakFile = pakFile;
    m_bInited = false;
    m_surfCreated = false;
    nativeInit(mAppFolder, mPakFile); 
    mHandler = new Handler();
  }

  public void onResume()
  {
    if( m_bInited ) {
      nativeResumeRenderer();
    }
  }
  
  public void onPause()
  {
    // The dialog is raised on pause, so after returning it stays up until the first new frame is
    // drawn.
    showLoading();
    if( m_bInited ) {
      nativePauseRenderer();
    }
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // Runs on the GL thread each time a GL context is created, including after the context is lost
    // on pause.
    showLoading();
    m_bInited = true;
    m_surfCreated = true;
    nativeSurfaceCreated();
  }

  public void onSurfaceChanged(GL10 gl, int width, int height) 
  {
    // An assert only runs when assertions are enabled, so this is not a runtime guard.
    assert(m_bInited);
    nativeResize(width, height);
  }
  public void onDrawFrame(GL10 gl)
  {
    assert(m_bInited);
    // An exception from native rendering is logged, and hideLoading still runs for that frame.
    try{
      nativeRender();
    }
    catch(Exception E){Log.v("ERROR",E.toString());}
    hideLoading();
    
  }
  
  /**
   * The touch calls arrive on the UI thread from onTouchEvent, not on the GL thread. idx is the
   * pointer id.
   */
  public void screenClicked(float x, float y, int idx)
  {
    mTouchHandler.screenClickedNative(x, y, idx);
  }

  public void screenReleased(float x, float y, int idx)
  {
    mTouchHandler.screenReleasedNative(x, y, idx);
  }

  public void screenMoved(float x, float y, int idx)
  {
    mTouchHandler.screenMovedNative(x, y, idx);
  }
  
}
