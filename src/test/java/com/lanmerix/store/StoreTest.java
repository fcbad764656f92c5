/*
 * Robolectric tests of the free game's Store as the engine calls it, with purchases fed through
 * ResponseHandler.purchaseResponse as the market would send them. Ownership lives in
 * PurchaseDatabase, so it survives destroying one activity and building the next. A purchase
 * reported while the game is stopped is recorded but does not reach the engine. ShadowLog.clear
 * before each step keeps Engine.lines to what that step logged.
 */
package com.lanmerix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selterex.xtremewheels.Engine;
import com.selterex.xtremewheels.XtremeWheelsFree;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The free game's store, as the engine calls it; the market answers through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static final String SKU = "com.lanmerix.trials.removeads";
    private ActivityController<XtremeWheelsFree> game;

    @Before
    public void setUp() {
        Engine.newProcess();
        game = Robolectric.buildActivity(XtremeWheelsFree.class).setup();
    }

    @Test
    public void freeGameRunsWithItsStore() {
        assertTrue(Engine.lines().contains("XtremeWheels.nativeOnResume()"));
        assertTrue(Store.userCanMakePayments());
        assertFalse(Store.isOwned(SKU));
        game.pause().stop().destroy();
        // Destroying the activity leaves the save as the last engine line.
        assertEquals("XtremeWheels.nativeSaveGame()", Engine.lines().get(Engine.lines().size() - 1));
    }

    @Test
    public void unpaidPurchaseFailsAsCancelledByTheUser() {
        ShadowLog.clear();
        Store.purchaseContent(SKU);
        // With no payment made, the engine sees one failure line for the SKU and nothing else.
        assertEquals(Collections.singletonList("Store.nativePurchaseFailed(" + SKU + ", 1)"), Engine.lines());
        assertFalse(Store.isOwned(SKU));
    }

    @Test
    public void purchaseReportedByTheMarketIsOwnedAndReadBackOnTheNextStart() {
        marketReports(Consts.PurchaseState.PURCHASED);
        assertTrue(Store.isOwned(SKU));
        assertEquals(Collections.singletonList("Store.nativePurchaseRestored(" + SKU + ")"), Engine.lines());

        game.pause().stop().destroy();
        ShadowLog.clear();
        // A new activity reads the owned row back from the database and tells the engine again.
        Robolectric.buildActivity(XtremeWheelsFree.class).setup();
        assertTrue(Store.isOwned(SKU));
        assertTrue(Engine.lines().contains("Store.nativePurchaseRestored(" + SKU + ")"));
    }

    @Test
    public void purchaseReportedWhileStoppedIsOnlyRecordedAndARefundRemovesIt() {
        game.pause().stop();
        marketReports(Consts.PurchaseState.PURCHASED);
        // Nothing reaches the engine while the game is stopped, yet the purchase row is written,
        // as isOwned shows after start.
        assertEquals(Collections.emptyList(), Engine.lines());
        game.start();
        assertTrue(Store.isOwned(SKU));

        marketReports(Consts.PurchaseState.REFUNDED);
        // REFUNDED deletes the row, so the next start finds nothing owned.
        game.stop().destroy();
        Robolectric.buildActivity(XtremeWheelsFree.class).setup();
        assertFalse(Store.isOwned(SKU));
    }

    @Test
    public void restoreAsksOnceAndNotAgainAfterSuccess() {
        Store.restorePurchases();
        Store.restorePurchases();
        // The two calls log the database request only once, and the success line appears.
        assertEquals(1, Collections.frequency(Engine.messages("PurchaseObserver"),
                "-- intializing database asking to restore transatctions"));
        assertTrue(Engine.messages("PurchaseObserver").contains("-- restore transtactions succes"));
    }

    private void marketReports(Consts.PurchaseState state) {
        ShadowLog.clear();
        // The activity serves as the context that opens the database, and the payload is passed as
        // null.
        ResponseHandler.purchaseResponse(game.get(), state, SKU, System.currentTimeMillis(), null);
        // Idling runs the state change that the observer posted to its Handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
