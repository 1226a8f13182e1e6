/*
 * Returns a new array on each call, so a caller that changes it affects no later call.
 */
package fr.belvoto.ttoolbox.billing;

/**
 * Billing parameters handed to the device registration: { purchased sku, purchase data }. This
 * build holds no purchase, so both are empty and nothing is granted.
 */
public class BillingConfig {

	public static String[] getParams() {
		return new String[] { "", "" };
	}
}
