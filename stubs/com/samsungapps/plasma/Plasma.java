// Stand-in for Samsung's in-app store SDK (Samsung Apps "Plasma"), which can't be had here.
// Written only from PlasmaUtil's calls; no code from the real SDK.
// The store sells what registerItem() put in a group; a purchase is paid only after setPaid().
package com.samsungapps.plasma;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Plasma {

    private static HashMap<String, ArrayList<ItemInformation>> items = new HashMap<String, ArrayList<ItemInformation>>();
    private static HashMap<String, ArrayList<PurchasedItemInformation>> purchases = new HashMap<String, ArrayList<PurchasedItemInformation>>();
    private static HashSet<String> paid = new HashSet<String>();
    private static int payments = 0;

    public static void registerItem(String itemGroupId, ItemInformation item) {
        list(items, itemGroupId).add(item);
    }

    public static void setPaid(String itemId, boolean isPaid) {
        if (isPaid)
            paid.add(itemId);
        else
            paid.remove(itemId);
    }

    public static void reset() {
        items.clear();
        purchases.clear();
        paid.clear();
        payments = 0;
    }

    private final String mGroupId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlasmaListener mListener;

    /**
     * The activity is ignored here; the SDK uses it to show the store's own screens.
     */
    public Plasma(String itemGroupId, Activity activity) {
        mGroupId = itemGroupId;
    }

    public void setPlasmaListener(PlasmaListener listener) {
        mListener = listener;
    }

    /**
     * The flag is ignored here; the SDK uses it to pick a developer test mode.
     */
    public void setDeveloperFlag(int flag) {
    }

    public void requestItemInformationList(final int transactionId, int start, int end) {
        final ArrayList<ItemInformation> page = range(list(items, mGroupId), start, end);
        mHandler.post(new Runnable() {
            public void run() {
                mListener.onItemInformationListReceived(transactionId, 0, page);
            }
        });
    }

    /**
     * No payment screen appears: an item is paid only if setPaid marked it, while the SDK asks the
     * user to pay.
     */
    public void requestPurchaseItem(final int transactionId, String itemId) {
        PurchasedItemInformation p = null;
        for (ItemInformation item : list(items, mGroupId)) {
            if (item.getItemId().equals(itemId) && paid.contains(itemId)) {
                p = new PurchasedItemInformation(itemId, String.valueOf(++payments), item.getItemName());
                list(purchases, mGroupId).add(p);
            }
        }
        final PurchasedItemInformation result = p;
        mHandler.post(new Runnable() {
            public void run() {
                mListener.onPurchaseItemFinished(transactionId, result == null ? 100 : 0, result);
            }
        });
    }

    public void requestPurchasedItemInformationList(final int transactionId, int start, int end) {
        final ArrayList<PurchasedItemInformation> page = range(list(purchases, mGroupId), start, end);
        mHandler.post(new Runnable() {
            public void run() {
                mListener.onPurchasedItemInformationListReceived(transactionId, 0, page);
            }
        });
    }

    private static <T> ArrayList<T> list(HashMap<String, ArrayList<T>> map, String itemGroupId) {
        if (!map.containsKey(itemGroupId))
            map.put(itemGroupId, new ArrayList<T>());
        return map.get(itemGroupId);
    }

    // start and end are 1-based and inclusive
    private static <T> ArrayList<T> range(List<T> all, int start, int end) {
        int from = Math.min(Math.max(start, 1) - 1, all.size());
        int to = Math.max(from, Math.min(end, all.size()));
        return new ArrayList<T>(all.subList(from, to));
    }
}
