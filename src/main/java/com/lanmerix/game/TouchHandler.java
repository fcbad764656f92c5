package com.lanmerix.game;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Reads multi-pointer touch data from MotionEvent through methods looked up by reflection, so the
 * class still loads where they are missing, and falls back to single-pointer values. The static
 * initializer sets multiTouchSupported to true only when all four lookups succeed. The constructor
 * then replaces the flag with the package manager's multitouch feature answer when
 * hasSystemFeature can be called. Back-button and multitouch settings and touch positions cross to
 * native code through the native methods.
 */
public class TouchHandler {

	public TouchHandler( PackageManager pm )
	{
		mPM = pm;
		
		try {
            // looked up by reflection, as the method may not exist on every platform version
            m_hasSystemFeature = PackageManager.class.getMethod("hasSystemFeature", String.class);
            if (null != m_hasSystemFeature ) {
            	multiTouchSupported = (Boolean)m_hasSystemFeature.invoke(mPM, FEATURE_TOUCHSCREEN_MULTITOUCH );
            }
        } catch (Exception e) {
        	// If the lookup or the call throws, multiTouchSupported keeps the value set by the
        	// static initializer.
        	Log.d("TOUCHHANDLER", e.getMessage() );
        }		
	}
	
	protected static void checkAvailable() {
	}


	/**
	 * Feature names in the form that PackageManager.hasSystemFeature takes.
	 */
	public static final String FEATURE_TOUCHSCREEN_MULTITOUCH = "android.hardware.touchscreen.multitouch";
	public static final String FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT = "android.hardware.touchscreen.multitouch.distinct";
	
	public static boolean multiTouchSupported = false;
	static {
		boolean supported = false;
		try {
			m_getPointerCount = MotionEvent.class.getMethod("getPointerCount");
			m_getPointerId = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
			m_getX = MotionEvent.class.getMethod("getX", Integer.TYPE);
			m_getY = MotionEvent.class.getMethod("getY", Integer.TYPE);
			supported = true;
		} catch (Exception e) {
		} finally {
			// Assigned in finally, so the flag is set even when a lookup throws partway through.
			multiTouchSupported = supported;
		}
	}
	protected int getPointerCount(MotionEvent motionEvent) {
		int returnVal = 0;
		try {
			// If the lookup failed the Method is null; the resulting exception is caught and the
			// count is 0.
			returnVal = (Integer)m_getPointerCount.invoke(motionEvent);
		} catch (Exception e) { }
		return returnVal;
	}
	public int getPointerId(MotionEvent motionEvent, int pointerIndex) {
		int returnVal = 0;
		try {
			// On failure every pointer reports id 0, so native code sees all touches as one
			// pointer.
			returnVal = (Integer)m_getPointerId.invoke(motionEvent, pointerIndex);
		} catch (Exception e) { }
		return  returnVal;
	}
	public float getX(MotionEvent motionEvent, int pointerIndex) {
		float returnVal = 0;
		try {
			returnVal = (Float)m_getX.invoke(motionEvent, pointerIndex);
		} catch (Exception e) { returnVal = motionEvent.getX(); }
		return  returnVal;
	}
	public float getY(MotionEvent motionEvent, int pointerIndex) {
		float returnVal = 0;
		try {
			returnVal = (Float)m_getY.invoke(motionEvent, pointerIndex);
		} catch (Exception e) { returnVal = motionEvent.getY(); }
		return returnVal;
	}
	  
	public void setBackButtonState( boolean state )
	{
		// Only forwards the value to native code.
		nativeSetBackButtonState( state );
	}
	
	public void setMultitouchSupport( boolean state )
	{
		nativeSetMultitouchSupport( state );
	}
	
	public native void screenClickedNative( float pfX, float pfY,  int id  );
	public native void screenReleasedNative( float pfX, float pfY,  int id );
	public native void screenMovedNative( float pfX, float pfY,  int id );

	public native void nativeSetBackButtonState( boolean state );
	public native void nativeSetMultitouchSupport( boolean state );
	
	private static PackageManager mPM;	
	// method to invoke 
	private static Method m_hasSystemFeature;

	// method to invoke
	private static Method m_getPointerCount;
	// method to invoke
	private static Method m_getPointerId;
	// method to invoke 
	private static Method m_getX;
	// method to invoke 
	private static Method m_getY;
}
