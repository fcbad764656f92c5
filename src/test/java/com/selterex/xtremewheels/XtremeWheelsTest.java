/*
 * Robolectric tests of the game activity's lifecycle, its lock-screen handling and the
 * expansion-file alarm. Engine.newProcess in setUp clears the once-per-process flag and the
 * expansion file name, so each test's activity builds its helpers again. What reached the engine
 * and the analytics is read back from the log tags.
 */
package com.selterex.xtremewheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import com.lanmerix.video.AndroidGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class XtremeWheelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file name pairs main with file version 1, which matches the one entry in
     * AppDownloaderActivity.xAPKS, and with the package name. The alarm tests check the receiver's
     * choice with and without this file.
     */
    private final File expansionFile = new File(Environment.getExternalStorageDirectory(),
            "Android/obb/com.selterex.xtremewheels/main.1.com.selterex.xtremewheels.obb");

    @Before
    public void setUp() {
        Engine.newProcess();
    }

    @Test
    public void paidGameRunsThroughItsLifecycle() {
        ActivityController<XtremeWheels> game = Robolectric.buildActivity(XtremeWheels.class).setup();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof AndroidGLSurfaceView);
        // Resuming the game holds a screen wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        List<String> lines = Engine.lines();
        assertTrue(lines.get(0).startsWith("DeviceInfo.nativeDeviceInfo("));
        // The init call gets both the APK's path and the expected expansion-file path.
        assertTrue(lines.contains("MainRenderer.nativeInit(" + app.getApplicationInfo().sourceDir + ", "
                + expansionFile.getPath() + ")"));
        assertEquals("XtremeWheels.nativeOnResume()", lines.get(lines.size() - 1));
        assertEquals(Collections.singletonList("onStartSession XtremeWheels"), Engine.messages("FlurryAgent"));

        ShadowLog.clear();
        game.pause().stop().destroy();
        // Pause, stop and destroy leave a save, a pause and a save, in that order.
        assertEquals(Arrays.asList("XtremeWheels.nativeSaveGame()", "XtremeWheels.nativeOnPause()",
                "XtremeWheels.nativeSaveGame()"), Engine.lines());
        assertEquals(Collections.singletonList("onEndSession XtremeWheels"), Engine.messages("FlurryAgent"));

        // The helpers are built once per process.
        Robolectric.buildActivity(XtremeWheels.class).setup();
        // Without newProcess the initialized flag stays set, so a second activity skips the
        // device-info step.
        assertFalse(Engine.lines().toString().contains("DeviceInfo"));
    }

    @Test
    public void screenAndSensorsRestWhileTheGameIsOutOfSight() {
        ActivityController<XtremeWheels> game = Robolectric.buildActivity(XtremeWheels.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE));
        // The sensor must exist before setup, when the game registers for it. Only the
        // accelerometer is added, so one listener is expected.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        game.setup();
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertEquals(1, sensors.getListeners().size());

        game.pause();
        assertFalse(screen.isHeld());
        // Pausing releases the wake lock and unregisters the sensor listener, and resuming takes
        // both back.
        assertTrue(sensors.getListeners().isEmpty());

        game.resume();
        assertTrue(screen.isHeld());
        assertEquals(1, sensors.getListeners().size());
    }

    @Test
    public void resumeWaitsForTheUserBehindTheLockScreen() {
        ActivityController<XtremeWheels> game = Robolectric.buildActivity(XtremeWheels.class);
        // Restricted input mode makes the keyguard report a locked screen.
        lockScreen();
        game.setup();
        assertFalse(Engine.lines().contains("XtremeWheels.nativeOnResume()"));

        // Only the user-present broadcast, delivered by idling the main looper, lets the deferred
        // resume reach the engine.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.lines().contains("XtremeWheels.nativeOnResume()"));
    }

    @Test
    public void pauseBehindTheLockScreenDropsTheWaitForTheUser() {
        ActivityController<XtremeWheels> game = Robolectric.buildActivity(XtremeWheels.class);
        lockScreen();
        game.setup().pause();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // After a pause, the broadcast no longer resumes the game.
        assertFalse(Engine.lines().contains("XtremeWheels.nativeOnResume()"));
    }

    @Test
    public void alarmStartsTheDownloadWhileTheExpansionFileIsMissing() {
        // The receiver starts the download service and passes the intent's extras on to it.
        new AppAlarmReceiver().onReceive(app, new Intent().putExtra("from", "alarm"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppDownloaderService.class.getName(), started.getComponent().getClassName());
        assertEquals("alarm", started.getStringExtra("from"));
    }

    @Test
    public void alarmLeavesTheDownloadWhenTheExpansionFileIsThere() throws Exception {
        expansionFile.getParentFile().mkdirs();
        // createNewFile returning true shows the file was absent before. With the file present,
        // the receiver starts no service.
        assertTrue(expansionFile.createNewFile());
        new AppAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void lockScreen() {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
    }
}
