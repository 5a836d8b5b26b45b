// Stand-in for Samsung's in-app store SDK (Samsung Apps "Plasma"), which can't be had here.
// Written only from PlasmaUtil's calls; no code from the real SDK.
package com.samsungapps.plasma;

public class PurchasedItemInformation {

    private final String mItemId;
    private final String mPaymentId;
    private final String mItemName;

    public PurchasedItemInformation(String itemId, String paymentId, String itemName) {
        mItemId = itemId;
        mPaymentId = paymentId;
        mItemName = itemName;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getItemName() {
        return mItemName;
    }
}
