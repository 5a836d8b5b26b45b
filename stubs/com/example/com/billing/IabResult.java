// Stand-in for the in-app billing helper (no billing service here): it answers unpaid unless a test marks a SKU paid.
package com.example.com.billing;

public class IabResult {
	final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != 0;
	}
}
