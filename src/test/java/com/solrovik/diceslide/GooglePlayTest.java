/*
 * Drives the Google Play sign-in through the app's screens. Each test starts the app with
 * TestApp.start, which clears static state. It then uses the options login box or main's menu
 * items and lets the main looper run. Finally it checks that main._gpconnection and the saved
 * login option agree. GoogleApiClient.failNextConnect sets up a failing connect, so a test can
 * show a failure and then a later sign-in.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    @Test
    public void optionsSignsInAndOutAndMainOpensTheAchievementsScreen() throws Exception {
        main m = TestApp.start();
        // Clicking the options checkbox starts the sign-in; the idle lets the queued connect
        // callbacks run before the asserts read the result.
        TestApp.open(options.class)._chklogin.getObject().performClick();
        TestApp.idle(100);
        assertTrue(main._gpconnection._issignedin());
        assertTrue(starter._gameoptions._getlogin());

        TestApp.back();
        main._mnuachievements_click();
        // Robolectric records the intent started for a result on main's shadow; comparing actions
        // checks that the menu item launched the intent the achievements object builds.
        Intent shown = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(starter._achievements.GetAchievementsIntent().getAction(), shown.getAction());

        // Back destroyed the first options activity, so options.mostCurrent now refers to this
        // fresh one.
        TestApp.open(options.class);
        options.mostCurrent._chklogin.getObject().performClick();
        TestApp.idle(100);
        assertFalse(main._gpconnection._issignedin());
        assertFalse(starter._gameoptions._getlogin());
    }

    @Test
    public void aFailedSignInIsToldAndLeavesLoginOff() throws Exception {
        main m = TestApp.start();
        // With the connect set to fail, the leaderboards item shows a dialog, and only its
        // positive button starts the sign-in that fails.
        GoogleApiClient.failNextConnect(ConnectionResult.NETWORK_ERROR);
        main._mnuleaderboards_click();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Network error"));
        assertFalse(main._gpconnection._issignedin());
        assertFalse(starter._gameoptions._getlogin());
        // A failed sign-in must not go on to start the leaderboards screen.
        assertEquals(null, shadowOf(m).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedSignInFromOptionsKeepsBoxAndLoginTogetherAndARestartReconnects() throws Exception {
        TestApp.start();
        TestApp.open(options.class);
        CheckBoxWrapper box = options.mostCurrent._chklogin;
        GoogleApiClient.failNextConnect(ConnectionResult.NETWORK_ERROR);
        box.getObject().performClick();
        TestApp.idle(100);
        assertFalse(main._gpconnection._isconnected());
        // A failed connect leaves the box checked and the login option on, so the two still agree,
        // and a later start reads that option.
        assertTrue(box.getChecked() && starter._gameoptions._getlogin());

        // Unchecking turns the login option off at once, with no connection needed.
        box.getObject().performClick();
        assertFalse(starter._gameoptions._getlogin());

        GoogleApiClient.failNextConnect(ConnectionResult.NETWORK_ERROR);
        box.getObject().performClick();
        TestApp.idle(100);
        // Back closes options, then start resets static fields and boots again; the login option
        // left on by the failed attempt makes the new start sign in by itself.
        TestApp.back();
        TestApp.start();
        assertTrue(main._gpconnection._issignedin());
    }
}
