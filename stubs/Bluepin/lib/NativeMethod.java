// Stand-in for the game's native side (its JNI library, which can't be had here).
// It only keeps what the game received, for tests and the start example.
package Bluepin.lib;

public class NativeMethod {

    public static volatile String prices = null;
    public static volatile int coins = 0;
    public static volatile String itemId = null;
    public static volatile String date = null;

    public static void setitemvalue(String itemPrices) {
        prices = itemPrices;
    }

    // Called from PlasmaUtil's purchase thread; date is set last.
    public static synchronized void returnPurchase(String purchasedItemId, int addedCoins, String purchaseDate) {
        coins += addedCoins;
        itemId = purchasedItemId;
        date = purchaseDate;
    }

    public static synchronized void reset() {
        prices = null;
        coins = 0;
        itemId = null;
        date = null;
    }
}
