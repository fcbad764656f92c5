/*
 * Stores and reads integer settings in the activity's private SharedPreferences through static
 * methods. The constructor sets the preferences object and then calls the native init, so it must
 * run before either method.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.content.SharedPreferences;

public class PreferencesHandler {
	
    //constructor
    public PreferencesHandler(Activity activity) {
    	mPrefs = activity.getPreferences(Activity.MODE_PRIVATE);
    	
    	
    	nativeInit();
    }

    //save shared preferences
    public static int SetPreference(String preference, int iValue) {
        SharedPreferences.Editor ed = mPrefs.edit();
        
        ed.putInt(preference, iValue);
        
        // commit writes synchronously and returns whether it succeeded; that result is ignored and
        // the method always returns 0.
        ed.commit();
        
        return 0;
    }
    
    //load shared preferences
    public static int GetPreference(String preference, int iDefaultValue) {
        // A key that was never set returns iDefaultValue.
        return mPrefs.getInt(preference, iDefaultValue);
    }

    public native void nativeInit();
    
	//private
    static private SharedPreferences mPrefs;
}
