/*
 * Passes the thirteen android.os.Build identification strings to native code in a single call when
 * constructed, then writes each one to the debug log under the DEVICEINFO tag. The native side
 * must take the arguments in exactly the order of this call, because the JNI signature depends on
 * the parameter order and count.
 */
package com.lanmerix.game;

import android.util.Log;

public class DeviceInfo {
	/**
	 * Changing, adding or reordering a parameter requires the same change to the native
	 * implementation and to the call in the constructor.
	 */
	public native void nativeDeviceInfo(
		String board,
		String brand,
		String CPU_ABI,
		String device,
		
		String display,
		String fingerprint,
		String host,
		String id,
		
		String manufacturer,
		String model,
		String product,
		String tags,
		
		String type	
		);

	public DeviceInfo() {
	nativeDeviceInfo(
		android.os.Build.BOARD,
		android.os.Build.BRAND,
		android.os.Build.CPU_ABI,
		android.os.Build.DEVICE,
		
		android.os.Build.DISPLAY,
		android.os.Build.FINGERPRINT,
		android.os.Build.HOST,
		android.os.Build.ID,
				
		android.os.Build.MANUFACTURER,
		android.os.Build.MODEL,
		android.os.Build.PRODUCT,
		android.os.Build.TAGS,
		
		android.os.Build.TYPE		
		);
		
	// Logging comes after the native call, so the values reach native code even if nothing is
	// logged.
	Log.d("DEVICEINFO", "BOARD: " + android.os.Build.BOARD);
	Log.d("DEVICEINFO", "BRAND: " + android.os.Build.BRAND);
	Log.d("DEVICEINFO", "CPU_ABI: " + android.os.Build.CPU_ABI);
	Log.d("DEVICEINFO", "DEVICE: " + android.os.Build.DEVICE);
	
	Log.d("DEVICEINFO", "DISPLAY: " + android.os.Build.DISPLAY);
	Log.d("DEVICEINFO", "FINGERPRINT: " + android.os.Build.FINGERPRINT);
	Log.d("DEVICEINFO", "HOST: " + android.os.Build.HOST);
	Log.d("DEVICEINFO", "ID: " + android.os.Build.ID);
			
	Log.d("DEVICEINFO", "MANUFACTURER: " + android.os.Build.MANUFACTURER);
	Log.d("DEVICEINFO", "MODEL: " + android.os.Build.MODEL);
	Log.d("DEVICEINFO", "PRODUCT: " + android.os.Build.PRODUCT);
	Log.d("DEVICEINFO", "TAGS: " + android.os.Build.TAGS);
	
	Log.d("DEVICEINFO", "TYPE: " + android.os.Build.TYPE);
	}
}
