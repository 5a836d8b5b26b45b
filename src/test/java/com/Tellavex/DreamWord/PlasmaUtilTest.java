/*
 * Tests the activity's PlasmaUtil against the Plasma and NativeMethod stubs. Each test starts from
 * cleared static stub state with four registered items, then drives buying, restoring or the
 * string helpers. After each call it runs the main looper so that the stubs' posted callbacks
 * reach the listener, and only then reads toasts or NativeMethod.
 */
package com.Tellavex.DreamWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.NativeMethod;

import android.os.Looper;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlasmaUtilTest {

    PlasmaUtil util;

    @Before
    public void start() {
        // Both stubs keep static state across tests, so it is cleared here; without Plasma.reset()
        // a second test would find eight items in the group.
        Plasma.reset();
        NativeMethod.reset();
        double[] prices = {1.99, 2.99, 5, 15};
        for (int i = 0; i < 4; i++)
            Plasma.registerItem("100000029915", new ItemInformation("00000005648" + (6 + i), "Coins" + i, prices[i], "$"));
        // The PlasmaUtil under test is the one the activity built during setup(), which takes it
        // through create and resume.
        util = Robolectric.buildActivity(DreamWord.class).setup().get().mPlasmaUtil;
        // Runs the stubs' replies to whatever the activity requested at startup before any test
        // body starts.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSendsPrices() {
        // Each entry is the currency unit, the price and an ampersand; 5.0 shows as 5 and 15.0 as
        // 15.
        assertEquals("$1.99&$2.99&$5&$15&", NativeMethod.prices);
    }

    @Test
    public void buyAndRestore() throws Exception {
        // No id is marked paid yet, so the Plasma stub answers status 100 with no purchase, and no
        // coins may arrive.
        util.Buy_Item("1500DreamCoins");
        idle();
        assertEquals("\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, NativeMethod.coins);

        // 000000056486 is the first item's id (prefix plus 6), which is the item that
        // 1500DreamCoins is expected to buy.
        Plasma.setPaid("000000056486", true);
        util.Buy_Item("1500DreamCoins");
        idle();
        assertEquals("1500\ucf54\uc778 \uad6c\ub9e4\uc644\ub8cc", ShadowToast.getTextOfLatestToast());
        // Waits up to 300 times 100 ms; returnPurchase sets date last, so once date is non-null,
        // coins and itemId are already set.
        for (int i = 0; i < 300 && NativeMethod.date == null; i++)
            Thread.sleep(100);
        assertEquals("1500DreamCoins", NativeMethod.itemId);
        assertEquals(1500, NativeMethod.coins);
        assertTrue(NativeMethod.date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        util.restroe_Item();
        idle();
        // Coins0 is the name of the item bought above, the only entry in the stub's purchase list.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Coins0"));
    }

    @Test
    public void uuidAndStrings() {
        String id = util.get_Uuid();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, util.get_Uuid());
        String key = PlasmaUtil.PAT_FIRST_KEY;
        // Xor with the same key twice must give back its input, so this round trip checks UnitoStr
        // and StringXorCalculater together.
        assertEquals("AB", PlasmaUtil.StringXorCalculater(PlasmaUtil.StringXorCalculater(PlasmaUtil.UnitoStr("\\u0041\\u0042"), key), key));
        // Four hex digits per character with no separator: A is 0x41 and B is 0x42.
        assertEquals("4142", PlasmaUtil.StringToUnicode("AB"));
    }
}
