// Stand-in for the in-app billing helper (no billing service here): it answers unpaid unless a test marks a SKU paid.
package com.example.com.billing;

public class Purchase {
	final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
