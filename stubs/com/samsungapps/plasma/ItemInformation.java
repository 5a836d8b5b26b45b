// Stand-in for Samsung's in-app store SDK (Samsung Apps "Plasma"), which can't be had here.
// Written only from PlasmaUtil's calls; no code from the real SDK.
package com.samsungapps.plasma;

public class ItemInformation {

    private final String mItemId;
    private final String mItemName;
    private final double mItemPrice;
    private final String mCurrencyUnit;

    public ItemInformation(String itemId, String itemName, double itemPrice, String currencyUnit) {
        mItemId = itemId;
        mItemName = itemName;
        mItemPrice = itemPrice;
        mCurrencyUnit = currencyUnit;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public double getItemPrice() {
        return mItemPrice;
    }

    public String getCurrencyUnit() {
        return mCurrencyUnit;
    }
}
