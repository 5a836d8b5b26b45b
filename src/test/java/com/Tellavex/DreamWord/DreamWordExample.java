/*
 * Registers four items in the Plasma stub's store group and starts the DreamWord activity under
 * Robolectric. It then runs the main looper so that the stubs' posted answers reach their
 * listeners. Last, it prints the price string that the game handed to NativeMethod, and asserts
 * nothing.
 */
package com.Tellavex.DreamWord;

import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.NativeMethod;

import android.os.Looper;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DreamWordExample {

    @Test
    public void start() {
        String[] coins = {"1500", "2750", "5500", "16500"};
        double[] prices = {1.99, 2.99, 5, 15};
        // Ids are the prefix plus 6 to 9, so i = 0 gives 000000056486, which is 1500 DreamCoins at
        // 1.99.
        for (int i = 0; i < 4; i++)
            Plasma.registerItem("100000029915", new ItemInformation("00000005648" + (6 + i), coins[i] + " DreamCoins", prices[i], "$"));
        Robolectric.buildActivity(DreamWord.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("price string received by the native side: " + NativeMethod.prices);
    }
}
