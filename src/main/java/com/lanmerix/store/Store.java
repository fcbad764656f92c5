/*
 * Bridges in-app billing to native code through a singleton that the constructor stores in
 * sInstance, which every static method goes through. onStart registers with ResponseHandler,
 * checks billing support and loads owned product ids from the purchase database into an in-memory
 * set, reporting each to native code. Billing callbacks then update that set and forward purchase
 * results to native code. restorePurchases asks the billing service to restore transactions until
 * one restore response has succeeded, which is remembered in the activity's preferences.
 */
package com.lanmerix.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Store  extends PurchaseObserver
{

	public native void nativePurchaseSuccess(String sku);
	public native void nativePurchaseFailed(String sku, int errorCode);
	public native void nativePurchaseRestored(String sku);
    /**
     * Product ids known to be owned, filled from the database and from PURCHASED state changes;
     * isOwned reads it and nothing removes from it.
     */
    private Set<String> mOwnedItems = new HashSet<String>();
	public static class CatalogEntry
	{
		public String sku;
		public Managed managed;

		public CatalogEntry(String sku, Managed managed)
		{
			this.sku = sku;
			this.managed = managed;
		}
	}

	public enum Managed { MANAGED, UNMANAGED, SUBSCRIPTION }

	private static final String DB_INITIALIZED = "db_initialized";

	/**
	 * Last constructed instance; static calls fail if none has been built.
	 */
	public static Store sInstance; // a singleton, set by the constructor

	private CatalogEntry[] 	mCatalog = null;
	private PurchaseDatabase mPurchaseDatabase;
	private BillingService 	mBillingService;
	private boolean 		mSubscriptionsSupported;
	private Cursor 			mOwnedItemsCursor;
	private Handler 		mHandler;
	private boolean 		mSupported;

	public Store(Activity activity, CatalogEntry[] catalog)
	{		
		super(activity, new Handler());
		sInstance = this;

		// onStop unregisters, so onStart registers again each time.
		ResponseHandler.register(this);
		mCatalog = catalog;

		mPurchaseDatabase = new PurchaseDatabase(activity);
		mBillingService = new BillingService();
		mBillingService.setContext(activity);
	}

	public void destroy()
	{
		mPurchaseDatabase.close();
		mBillingService.unbind();
	}

	public void onStart()
	{
		ResponseHandler.register(this);
		// Initial value; onBillingSupported overwrites it when the service reports back.
		mSupported = sInstance.mBillingService.checkBillingSupported("inapp");

		initializeOwnedItems();
	}

	public void onStop()
	{
		ResponseHandler.unregister(this);

	}

	public static boolean userCanMakePayments()
	{
		// False until onStart or a billing callback sets it.
		return sInstance.mSupported;
	}

	public static void purchaseContent(String sku)
	{
		// Requested as an in-app item with no developer payload; the result arrives in
		// onRequestPurchaseResponse.
		sInstance.mBillingService.requestPurchase(sku, "inapp", null);
	}

	public static boolean isOwned(String sku)
	{
		return sInstance.mOwnedItems.contains(sku);
	}

	public static void restorePurchases()
	{
		sInstance.restoreDatabase();
	}

	@Override
	public void onBillingSupported(boolean supported, String type)
	{
		Log.d("PurchaseObserver", "-- onBillingSupported:" + supported + "  type:" + type );
		// A null type counts as in-app; any type other than in-app or "subs" clears subscription
		// support.
		if (type == null || type.equals("inapp"))
		{
			mSupported = supported;
		}
		else if (type.equals("subs"))
		{
			mSubscriptionsSupported = supported;
		}
		else
		{
			mSubscriptionsSupported = false;
		}
	}

	@Override
	public void onPurchaseStateChange( Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload )
	{
		Log.d("PurchaseObserver", "-- onPurchaseStateChange  item:" + itemId + "  state:" +  purchaseState);
		// Only PURCHASED adds to the set, and it is reported to native code as a restore, not a
		// success; other states leave the set unchanged.
		if (purchaseState == Consts.PurchaseState.PURCHASED)
		{
			mOwnedItems.add(itemId);
			nativePurchaseRestored(itemId);
		}
		if (mOwnedItemsCursor != null)
		{
			mOwnedItemsCursor.requery(); 
		}
	}

	@Override
	public void onRequestPurchaseResponse( BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode )
	{
		Log.d("PurchaseObserver", "-- onRequestPurchaseResponse  " + responseCode);
		// Native side gets error code 1 for a user cancel and 0 for any other non-OK code.
		if (responseCode == Consts.ResponseCode.RESULT_OK)
		{
			nativePurchaseSuccess(request.mProductId);
		}
		else if  (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
		{
			nativePurchaseFailed(request.mProductId, 1);
		}
		else
		{
			nativePurchaseFailed(request.mProductId, 0);
		}
	}

	@Override
	public void onRestoreTransactionsResponse( BillingService.RestoreTransactions request, Consts.ResponseCode responseCode )
	{
		if ( responseCode == Consts.ResponseCode.RESULT_OK )
		{
			Log.d("PurchaseObserver", "-- restore transtactions succes");
			// Remember that we restored the db so we don't
			// attempt to restore it again.

			SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
			// commit writes the flag synchronously, so restoreDatabase sees it on its next call.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(DB_INITIALIZED, true);
			edit.commit();    	
		}
		else
		{
			Log.d("PurchaseObserver", "RestoreTransactions error: " + responseCode);
		}
	}

	private void restoreDatabase()
	{
		// Defaults to false, so the first call on a fresh install asks for a restore; a failed
		// restore leaves it false and the next call retries.
		boolean restored = mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (!restored)
		{
			Log.d("PurchaseObserver", "-- intializing database asking to restore transatctions");
			// Restore the database if it has not been restored yet.
			// This is necessary to restore the managed items.
			mBillingService.restoreTransactions();
		}

	}
	private void initializeOwnedItems()
	{
		Log.d("PurchaseObserver", "-- intializeOwneditems ");
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
		// A null cursor leaves the owned set as it was.
		if (cursor == null)
		{
			// Something went wrong
			return;
		}

		try
		{
			// Throws if the column is missing; the finally block still closes the cursor.
			int productIdCol = cursor.getColumnIndexOrThrow("_id");

			while (cursor.moveToNext())
			{
				String productId = cursor.getString(productIdCol);
				mOwnedItems.add(productId);
				Log.d("PurchaseObserver", "--   owned " + productId);
				// Runs on every onStart, so native code can hear the same sku more than once,
				// while the set keeps it only once.
				nativePurchaseRestored(productId);
			}
		}
		finally
		{
			cursor.close();
		}
	}
}
