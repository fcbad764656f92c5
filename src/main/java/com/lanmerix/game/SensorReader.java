/*
 * Registers itself for every accelerometer and magnetic-field sensor at the fastest rate when
 * constructed, and keeps the latest reading of each type in static arrays. getOrientation returns
 * the negated accelerometer vector. Each event also recomputes a rotation matrix from both
 * readings into R and I.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public class SensorReader implements SensorEventListener  {
	
    private static final String logTag = "SensorReader";

    /**
     * Sixteen elements is the 4x4 form that SensorManager.getRotationMatrix accepts.
     */
    private static float[] R = new float[16]; 
    private static float[] I = new float[16]; 

	private static float[] gravity = new float[3];
	private static float[] geomagnetic = new float[3];
	
	public SensorReader(Activity context) {
		
	    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    
	    List<Sensor> acceleroSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER );
        // A missing sensor is only logged; its array stays all zeros, so getOrientation then
        // returns a zero vector.
        if (acceleroSensors.size() < 1) {
            Log.e(logTag, "No accelerometers found");
        }
        for (int number = 0; number < acceleroSensors.size(); number++) {
        	// All sensors of one type share this listener and the same stored array, so with
        	// several accelerometers the latest event from any of them wins.
        	sensorManager.registerListener(this, acceleroSensors.get(number), SensorManager.SENSOR_DELAY_FASTEST );
        }

	    List<Sensor> magneticSensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (magneticSensors.size() < 1) {
            Log.e(logTag, "No magnetic sensors found");
        }
        for (int number = 0; number < magneticSensors.size(); number++) {
        	sensorManager.registerListener(this, magneticSensors.get(number), SensorManager.SENSOR_DELAY_FASTEST );
        }
 	}
	
	public static void getOrientation(float[] outV) {
		// For a device lying flat face up, the accelerometer reads about (0, 0, 9.81), so outV
		// becomes (0, 0, -9.81).
		outV[0] = -gravity[0];
		outV[1] = -gravity[1];
		outV[2] = -gravity[2];
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER: 
            // The values are copied so that later events cannot change the stored reading.
            gravity = event.values.clone(); 
            break; 

        case Sensor.TYPE_MAGNETIC_FIELD:
            geomagnetic = event.values.clone(); 
            break; 
	    } 
		SensorManager.getRotationMatrix(R, I, gravity, geomagnetic); 
	}
}
