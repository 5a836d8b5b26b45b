// Stand-in for the in-app billing helper (no billing service here): it answers unpaid unless a test marks a SKU paid.
package com.example.com.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	/** SKUs whose payment goes through; only a test's own call adds one. */
	public static final HashSet<String> paid = new HashSet<String>();
	/** SKUs the account owns. */
	public static final HashSet<String> owned = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx) {
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * Answers on the main looper with no setup and no activity result, unlike IabHelper, which
	 * needs startSetup first and reports purchases through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (owned.contains(sku))
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED), null);
				else if (!paid.contains(sku))
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
				else {
					owned.add(sku);
					listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku));
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(0), new Inventory(new HashSet<String>(owned)));
			}
		});
	}

	/** No operation is ever left pending here. */
	public void flagEndAsync() {
	}
}
