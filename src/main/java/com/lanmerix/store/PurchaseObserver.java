/*
 * Declares the callbacks through which ResponseHandler passes on billing answers, for a subclass
 * to implement. The support check and the two request answers are called directly on
 * ResponseHandler's calling thread. A purchase state change goes through postPurchaseStateChange
 * instead, which queues it on the Handler given at construction, so onPurchaseStateChange runs on
 * that Handler's thread.
 */
package com.lanmerix.store;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's answers through ResponseHandler. A purchase state change is
 * handed on on the Handler's thread.
 */
public abstract class PurchaseObserver
{
	protected final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload)
	{
		// The parameters are final because the anonymous Runnable captures them and reads them
		// later, when the Handler runs it.
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
