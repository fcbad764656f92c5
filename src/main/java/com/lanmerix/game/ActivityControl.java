/*
 * Keeps the activity and sound manager given to the constructor in static fields, so that its
 * static methods can close the app, open a URL with a viewing activity and return the application
 * context. The constructor must run before any of these, and it also calls the native init.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanmerix.sound.SoundManager;

public class ActivityControl {  

    //constructor
    public ActivityControl(Activity activity, SoundManager sndManager) {
    	mActivity = activity;
    	mSoundManager = sndManager;
    	nativeInit();
    }
    
    public static int CloseActivity() {
        // Sound is shut down before the activity finishes, and the process is then killed so
        // nothing keeps running after finish; the result is always 0.
        mSoundManager.nativeShutdown();
        mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());    
        return(0);        
    }
    
    public static void OpenURL(String URL) {
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(URL));

        mActivity.startActivity(browserIntent);
    }
    
    public static Context GetApplicationContex() {
    	return mActivity.getApplicationContext();
    }
    
	//native functions

	//initialise native library
	public native void nativeInit();
	
	//internal members
	private static Activity mActivity = null;
	private static SoundManager mSoundManager = null;

}
