package com.selterex.xtremewheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as its host would: the paid game, then the free one, each through create,
 * start, resume, pause, stop and destroy, with the log on stdout. Run it with
 * `mvn test -Dtest=StartGame`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(XtremeWheels.class).create().start().resume().pause().stop().destroy();
        Robolectric.buildActivity(XtremeWheelsFree.class).create().start().resume().pause().stop().destroy();
    }
}
