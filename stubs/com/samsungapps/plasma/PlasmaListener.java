// Stand-in for Samsung's in-app store SDK (Samsung Apps "Plasma"), which can't be had here.
// Written only from PlasmaUtil's calls; no code from the real SDK.
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener {

    void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList);

    void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation);

    void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket purchaseTicket);

    void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> purchasedItemInformationList);
}
