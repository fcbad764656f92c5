package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Mobclix ad SDK, which is not part of this project: there is no ad network, and
 * its ad views load blank ads.
 */
public class Mobclix {
	public static void onCreate(Activity activity) {
		Log.d("mobclix", "onCreate " + activity.getClass().getSimpleName());
	}
}
