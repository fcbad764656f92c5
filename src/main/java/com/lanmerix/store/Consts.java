package com.lanmerix.store;

/**
 * The answers of the billing service.
 */
public class Consts
{
	/** The states a purchase can end in. */
	public enum PurchaseState { PURCHASED, CANCELED, REFUNDED }

	/** The answers to a purchase or restore request. */
	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
