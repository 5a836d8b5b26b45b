// Stand-in for the in-app billing helper (no billing service here): it answers unpaid unless a test marks a SKU paid.
package com.example.com.billing;

import java.util.Set;

public class Inventory {
	final Set<String> skus;

	Inventory(Set<String> skus) {
		this.skus = skus;
	}

	public boolean hasPurchase(String sku) {
		return skus.contains(sku);
	}
}
