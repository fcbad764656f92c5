/*
 * Hosts the game's OpenGL ES 2.0 surface and turns Android input into game calls. The constructor
 * builds the touch handler before the renderer, which is given it, and then installs the renderer
 * that draws on the GL thread. Keys go to KeyboardControl, BACK is caught before the input method
 * and stored in the touch handler, and each touch event is split per pointer into clicked, moved
 * or released calls on the renderer.
 */
package com.lanmerix.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanmerix.game.KeyboardControl;
import com.lanmerix.game.TouchHandler;

public class AndroidGLSurfaceView extends GLSurfaceView {

  private MainRenderer mRenderer;
  public PackageManager mPM;
  
  private KeyboardControl mKeyboardControl;
  public TouchHandler mTouchHandler;


  public AndroidGLSurfaceView(Context context, PackageManager pm, String appFolder, String pakFile) {
    super(context);
    setId(4096);
    mKeyboardControl = new KeyboardControl(context, this);
    mTouchHandler = new TouchHandler(pm);
    mTouchHandler.setMultitouchSupport(TouchHandler.multiTouchSupported);
    mRenderer = new MainRenderer(context, appFolder, pakFile, mTouchHandler);
    // GLSurfaceView needs the client version and config chooser set before setRenderer, or it
    // throws. The chooser flag asks for a config with a depth buffer.
    setEGLContextClientVersion(2);
    setEGLConfigChooser(true);
    setRenderer(mRenderer);
    // The view must be focusable and focused to receive the key callbacks below.
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }
  @Override
  public void onPause() {
    super.onPause();
    if (mRenderer!=null) {
      mRenderer.onPause();
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    if (mRenderer!=null) {
      mRenderer.onResume();
    }
  }
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only a first BACK event is consumed: down sets the state true and up sets it false, and
    // returning true keeps it from reaching onKeyDown. Repeats of a held BACK, with a count above
    // zero, and all other keys return false and go on to the normal key callbacks.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      mTouchHandler.setBackButtonState(event.getAction() == KeyEvent.ACTION_DOWN);
      Log.d("APP", "Received onKeyPreIme: BACK");
    }
    else {
      Log.d("APP", "Received onKeyPreIme: "+event.getDisplayLabel());
      return false;
    }
    return true;
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.d("APP", "Received onKeyDown: "+keyCode+"("+event.getDisplayLabel()+")");
    // Forwards the key to KeyboardControl and still returns the superclass result, so default key
    // handling is kept.
    KeyboardControl.processKeyEvent(keyCode, event, KeyboardControl.PRESSED);
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Log.d("APP", "Received onKeyUp: "+keyCode+"("+event.getDisplayLabel()+")");
    KeyboardControl.processKeyEvent(keyCode, event, KeyboardControl.UNPRESSED);
    return super.onKeyUp(keyCode, event);
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every pointer in the event is reported each time, keyed by its stable pointer id. Only the
    // pointer at the action index is clicked or released; the rest are reported as moved. For
    // example, when the second of two fingers lifts, the action is POINTER_UP with index 1, so
    // pointer 0 is moved and pointer 1 is released.
    int nPointers = event.getPointerCount();
    int action = event.getAction();
    int actionIdx = event.getActionIndex();
    for (int i=0; i<nPointers; i++) {
      int id = event.getPointerId(i);
      float x = event.getX(i);
      float y = event.getY(i);
      
      // The mask strips the pointer-index bits that POINTER_DOWN and POINTER_UP carry in the
      // action.
      switch (action&MotionEvent.ACTION_MASK) { 
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          if (actionIdx != i) {
            mRenderer.screenMoved(x, y, id);
          }
          else {
            mRenderer.screenClicked(x, y, id);
          }
          break;
        
        case MotionEvent.ACTION_MOVE:
          mRenderer.screenMoved(x, y, id);
          break;
          
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          if (actionIdx != i) {
            mRenderer.screenMoved(x, y, id);
          }
          else {
            mRenderer.screenReleased(x, y, id);
          }
          break;
        
        // Other actions, such as cancel, are logged once per pointer and forwarded nowhere.
        default:
          Log.d("Multitouch", "Unsuported multitouch action\n");
      }
    }
    // Returning true for DOWN is what makes Android send the rest of the gesture to this view.
    return true;
  }

}
