package com.lanmerix.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The products owned, one row each, keyed by product id in the "_id" column.
 */
public class PurchaseDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASED_ITEMS_TABLE = "purchased";

	public PurchaseDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + " (_id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public Cursor queryAllPurchasedItems()
	{
		return getReadableDatabase().query(PURCHASED_ITEMS_TABLE, new String[] { "_id" }, null, null, null,
				null, null);
	}

	/**
	 * Records a purchase's new state and answers how many of the product are owned now: 1 once
	 * purchased, 0 once cancelled or refunded.
	 */
	public synchronized int updatePurchase(String productId, Consts.PurchaseState purchaseState)
	{
		SQLiteDatabase db = getWritableDatabase();
		if (purchaseState == Consts.PurchaseState.PURCHASED)
		{
			ContentValues values = new ContentValues();
			values.put("_id", productId);
			db.replace(PURCHASED_ITEMS_TABLE, null, values);
			return 1;
		}
		db.delete(PURCHASED_ITEMS_TABLE, "_id=?", new String[] { productId });
		return 0;
	}
}
