/*
 * Routes billing answers to whichever PurchaseObserver was registered last, held in one static
 * field. Each method takes the class lock before it reads that field, so register and unregister
 * cannot swap the observer while an answer is being delivered.
 */
package com.lanmerix.store;

import android.content.Context;

/**
 * Hands the billing service's answers to the one registered PurchaseObserver. An answer that
 * comes while none is registered is dropped; a purchase is still recorded in PurchaseDatabase.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer)
	{
		sPurchaseObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported, String type)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.onBillingSupported(supported, type);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}

	public static void purchaseResponse(Context context, Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload)
	{
		// The purchase is written to PurchaseDatabase before the observer check and outside the
		// lock, so it is kept even when no observer is registered. The returned quantity is 1 for
		// PURCHASED and 0 for CANCELED or REFUNDED, and it is handed on to the observer.
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(productId, purchaseState);
		db.close();
		synchronized (ResponseHandler.class)
		{
			if (sPurchaseObserver != null)
			{
				sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity, purchaseTime,
						developerPayload);
			}
		}
	}
}
