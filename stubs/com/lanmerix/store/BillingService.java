package com.lanmerix.store;

import android.content.Context;

/**
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * through ResponseHandler as the real service would, and always unpaid: billing is supported for
 * "inapp", every purchase request ends as cancelled by the user, and a restore succeeds with no
 * purchases.
 */
public class BillingService
{
	public class RequestPurchase
	{
		public final String mProductId;

		public RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public class RestoreTransactions
	{
	}

	/** There is no market service to bind to here. */
	public void setContext(Context context)
	{
	}

	public void unbind()
	{
	}

	public boolean checkBillingSupported(String type)
	{
		boolean supported = "inapp".equals(type);
		ResponseHandler.checkBillingSupportedResponse(supported, type);
		return supported;
	}

	public boolean requestPurchase(String productId, String type, String developerPayload)
	{
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public boolean restoreTransactions()
	{
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}
}
