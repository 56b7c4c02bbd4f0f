/*
 * Each test opens the Upgrade screen through main's menu item, builds the purchase activity from
 * the recorded intent, and clicks Buy or Restore. The billing wrapper's list of owned purchases
 * decides the result. With none, Buy ends with a toast and NoAds stays false. With a PURCHASED
 * one, Buy or Restore sets NoAds both in memory and in options.dat.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import anywheresoftware.b4a.objects.BillingClientWrapper;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Upgrade screen, opened from main's Upgrade item, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static void openUpgrade() throws Exception {
        TestApp.start();
        main._mnuupgrade_click();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(purchase.class.getName(), started.getComponent().getClassName());
        // The recorded intent is handed to buildActivity so the activity gets the same intent that
        // main started.
        Robolectric.buildActivity(purchase.class, started).setup();
        TestApp.idle(100);
    }

    /** NoAds as options.dat holds it. */
    private static boolean savedNoAds() throws Exception {
        // A separate options object reads the file again, so the check sees what was saved, not
        // only starter's copy in memory.
        clsoptions saved = new clsoptions();
        saved._initialize(starter.processBA);
        saved._read_options();
        return saved._getnoads();
    }

    @Test
    public void buyEndsUnpaidAndOnlyAnOwnedPurchaseRestoresTheUpgrade() throws Exception {
        openUpgrade();

        purchase.mostCurrent._btnbuy.getObject().performClick();
        TestApp.idle(100);
        assertEquals("Nothing was bought.", ShadowToast.getTextOfLatestToast());
        assertFalse(starter._gameoptions._getnoads());

        // The owned purchase is added only now, so the unpaid Buy above could not have found it.
        BillingClientWrapper.AddOwnedPurchase(new Purchase("", Purchase.PURCHASED, "token"));
        purchase.mostCurrent._btnrestore.getObject().performClick();
        TestApp.idle(100);
        assertTrue(starter._gameoptions._getnoads());
        assertTrue(savedNoAds());
    }

    @Test
    public void buyingAnOwnedUpgradeSetsNoAds() throws Exception {
        openUpgrade();
        BillingClientWrapper.AddOwnedPurchase(new Purchase("", Purchase.PURCHASED, "token"));

        purchase.mostCurrent._btnbuy.getObject().performClick();
        TestApp.idle(100);
        // No toast at all: the owned upgrade is applied without the "Nothing was bought." message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(starter._gameoptions._getnoads());
        assertTrue(savedNoAds());
    }
}
