/*
 * Robolectric tests that hand touch, key and renderer events straight to the paid game's
 * AndroidGLSurfaceView, found by id 4096, and read from the log what reached the engine.
 * Multitouch is declared before the activity is built so that the game reports support during
 * setup. ShadowLog.clear before each sequence leaves only that sequence's lines.
 */
package com.lanmerix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.lanmerix.game.KeyboardControl;
import com.selterex.xtremewheels.Engine;
import com.selterex.xtremewheels.XtremeWheels;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Touch, keys and rendering, as Android and the GL thread hand them to the game's view. */
@RunWith(RobolectricTestRunner.class)
public class AndroidGLSurfaceViewTest {
    private XtremeWheels activity;
    private AndroidGLSurfaceView view;

    @Before
    public void setUp() {
        Engine.newProcess();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        activity = Robolectric.buildActivity(XtremeWheels.class).setup().get();
        view = activity.findViewById(4096);
    }

    @Test
    public void actingPointerClicksAndReleasesWhileTheOthersMove() {
        assertTrue(Engine.lines().contains("TouchHandler.nativeSetMultitouchSupport(true)"));
        ShadowLog.clear();
        // Pointer 1 is the one acting. Pointer 0 at (10, 20) is reported as a move, and pointer 1
        // at (30, 40) as the click or release, each with its pointer id.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP));
        assertEquals(Arrays.asList(
                "TouchHandler.screenMovedNative(10, 20, 0)", "TouchHandler.screenClickedNative(30, 40, 1)",
                "TouchHandler.screenMovedNative(10, 20, 0)", "TouchHandler.screenReleasedNative(30, 40, 1)"),
                Engine.lines());
    }

    @Test
    public void backIsLatchedBeforeTheImeWithRepeatsIgnoredAndOtherKeysReachTheEngine() {
        ShadowLog.clear();
        assertTrue(view.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The constructor's last argument is a repeat count of 1; the repeat is not consumed and
        // logs nothing.
        assertFalse(view.onKeyPreIme(KeyEvent.KEYCODE_BACK,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1)));
        assertTrue(view.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Other keys pass the pre-IME step unconsumed and reach onKeyDown and onKeyUp. These send
        // the platform key code, 29 for A, with 1 for down and 0 for up.
        assertFalse(view.onKeyPreIme(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals(Arrays.asList(
                "TouchHandler.nativeSetBackButtonState(true)", "TouchHandler.nativeSetBackButtonState(false)",
                "KeyboardControl.setKey(29, 1)", "KeyboardControl.setKey(29, 0)"), Engine.lines());
    }

    @Test
    public void engineShowsAndHidesTheSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardControl.showKeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardControl.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void rendererDrivesTheEngineAndShowsLoadingUntilAFrameIsDrawn() {
        // The renderer is read from the view's private field so that its GL callbacks can be
        // called without a GL thread.
        MainRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        ShadowLog.clear();
        renderer.onPause(); // before any surface: the engine's renderer is not paused
        renderer.onSurfaceCreated(null, null);
        // The loading dialog is shown through the main looper, so it is checked after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first drawn frame dismisses the loading dialog once the looper runs.
        assertFalse(loading.isShowing());
        renderer.onPause();
        renderer.onResume();
        // The early pause logged nothing. Once a surface exists, pause and resume reach the
        // engine.
        assertEquals(Arrays.asList("MainRenderer.nativeSurfaceCreated()", "MainRenderer.nativeResize(800, 480)",
                "MainRenderer.nativeRender()", "MainRenderer.nativePauseRenderer()",
                "MainRenderer.nativeResumeRenderer()"), Engine.lines());
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at (10, 20) and (30, 40). The action carries
     * pointer index 1 in its index bits, so pointer 1 is the one going down or up.
     */
    private static MotionEvent twoFingers(int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties,
                coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
