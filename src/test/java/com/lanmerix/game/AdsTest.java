/*
 * Robolectric tests that call Ads' static methods against a freshly set-up free-game activity,
 * then check the activity's content frame and the log. setUp clears three Ads statics by
 * reflection and calls Engine.newProcess, so each test builds its ad views and helpers again.
 * Before each view check, idle() runs whatever work the ad calls left queued on the main looper.
 */
package com.lanmerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.selterex.xtremewheels.Engine;
import com.selterex.xtremewheels.XtremeWheelsFree;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The free game's ads and analytics, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ViewGroup content;

    @Before
    public void setUp() {
        // Ads keeps its state for the process: start each test as a new one.
        ReflectionHelpers.setStaticField(Ads.class, "misInitialised", false);
        ReflectionHelpers.setStaticField(Ads.class, "mMCAdViewCurrent", null);
        ReflectionHelpers.setStaticField(Ads.class, "mMCFullAdView", null);
        Engine.newProcess();
        content = Robolectric.buildActivity(XtremeWheelsFree.class).setup().get().findViewById(android.R.id.content);
    }

    @Test
    public void bannerShowsAtTheTopMovesToTheBottomAndHides() {
        Ads.show();
        idle();
        // The content frame holds the game view plus the banner, so the banner is child 1 of 2.
        assertEquals(2, content.getChildCount());
        View banner = content.getChildAt(1);
        assertTrue(banner instanceof MobclixMMABannerXLAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        Ads.showBottom();
        idle();
        // There are still two children and the same banner object, so moving it changes only its
        // layout gravity.
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        Ads.hide();
        idle();
        // Hiding sets the banner to GONE instead of removing the view.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void fullScreenAdAskedBeforeAnyBannerIsPresented() {
        Ads.showFull();
        idle();
        assertTrue(Engine.messages("mobclix").contains("MobclixFullScreenAdView presented."));
    }

    @Test
    public void eventsReachAnalytics() {
        Ads.logEvent("race_won");
        Ads.logEvent("level", "3");
        // The session start comes from the activity's setup. The two-argument form joins name and
        // value with an underscore, so "level" and "3" are logged as level_3.
        assertEquals(Arrays.asList("onStartSession XtremeWheelsFree", "logEvent race_won", "logEvent level_3"),
                Engine.messages("FlurryAgent"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
