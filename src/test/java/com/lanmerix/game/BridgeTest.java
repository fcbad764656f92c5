/*
 * Robolectric tests of the static helpers the engine calls: preferences, network files, activity
 * control and tilt. Each test calls Engine.newProcess and builds the paid-game activity, and it
 * runs setup() before using any helper. The tilt test adds its sensors before setup so that the
 * game finds them when it registers its listeners.
 */
package com.lanmerix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;

import com.selterex.xtremewheels.Engine;
import com.selterex.xtremewheels.XtremeWheels;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The static bridge, called as the engine calls it, once the game has built its helpers. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private ActivityController<XtremeWheels> game;

    @Before
    public void setUp() {
        Engine.newProcess();
        game = Robolectric.buildActivity(XtremeWheels.class);
    }

    @Test
    public void preferencesAreKeptAndMissingOnesGiveTheDefault() {
        game.setup();
        // SetPreference answers 0, and the value lands in the activity's private getPreferences
        // store, where both GetPreference and the platform API read 3.
        assertEquals(0, PreferencesHandler.SetPreference("laps", 3));
        assertEquals(3, PreferencesHandler.GetPreference("laps", 0));
        assertEquals(3, game.get().getPreferences(Context.MODE_PRIVATE).getInt("laps", 0));
        // A key that was never written gives back the caller's default, here 7.
        assertEquals(7, PreferencesHandler.GetPreference("missing", 7));
    }

    @Test
    public void netFilesAreSizedAndDownloaded() throws Exception {
        game.setup();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes();
            // A length of 0 sends the body chunked, without Content-Length.
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/sized") ? body.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // NetFileSize reports the Content-Length, which is 5 for "hello". The chunked reply
            // carries no length, so it gives -1.
            assertEquals(5, FileHandler.NetFileSize(base + "/sized"));
            assertEquals(-1, FileHandler.NetFileSize(base + "/chunked"));
            assertArrayEquals("hello".getBytes(), FileHandler.NetOpenFile(base + "/sized"));
            File temp = new File(game.get().getDir("temp", Context.MODE_PRIVATE), "temp.tmp");
            // NetOpenFile returns the body and also leaves a copy in temp.tmp under the app's
            // "temp" directory.
            assertArrayEquals("hello".getBytes(), Files.readAllBytes(temp.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableNetFilesGiveZeroSizeAndOneZeroByte() throws Exception {
        game.setup();
        int port;
        // Opening and then closing a socket yields a port that nothing listens on once the block
        // ends, so the requests below are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/file";
        assertEquals(0, FileHandler.NetFileSize(url));
        // On a failed connection the size is 0 rather than -1, and the download is a one-byte
        // array holding 0.
        assertArrayEquals(new byte[1], FileHandler.NetOpenFile(url));
    }

    @Test
    public void activityControlOpensUrlsAndClosesTheGame() {
        XtremeWheels activity = game.setup().get();
        assertEquals(activity.getApplicationContext(), ActivityControl.GetApplicationContex());

        ActivityControl.OpenURL("https://example.com/more");
        // OpenURL starts a VIEW intent that carries the URL as its data, and the activity's shadow
        // records it.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/more", browser.getDataString());

        // CloseActivity answers 0 after shutting sound down, finishing the activity and killing
        // the process. Robolectric records the kill instead of carrying it out.
        assertEquals(0, ActivityControl.CloseActivity());
        assertTrue(Engine.lines().contains("SoundManager.nativeShutdown()"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void tiltIsTheLatestGravityNegated() {
        ShadowSensorManager sensors = shadowOf((SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        game.setup();
        assertTrue(sensors.hasListener(XtremeWheels.mSensorReader, accelerometer));
        assertTrue(sensors.hasListener(XtremeWheels.mSensorReader, magnetometer));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {1f, 2f, 9.5f}).build());
        // The magnetic reading arrives last but does not change the tilt.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[] {20f, 0f, -40f}).build());
        float[] tilt = new float[3];
        SensorReader.getOrientation(tilt);
        // The tilt is the accelerometer vector negated exactly: (1, 2, 9.5) reads back as (-1, -2,
        // -9.5), with zero tolerance.
        assertArrayEquals(new float[] {-1f, -2f, -9.5f}, tilt, 0f);
    }
}
