/*
 * Checks that main's options item starts the options activity. The test then builds that activity
 * itself, because Robolectric only records the started intent. Each change is made through the
 * activity's views. After the activity is destroyed, TestApp.start boots the app anew, so the
 * final asserts can only see what was stored.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The options screen from main's menu: tap to move, mode and name are changed through its views,
 * written when it closes and read back by a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Test
    public void settingsChangeTheGameAndSurviveARestart() throws Exception {
        TestApp.start();
        main._mnunewgame_click();
        starter._gamescores._check_high_score(500, starter._board_score);
        main._mnuoptions_click();
        // Only the target class of the recorded intent is checked; the activity below is built
        // directly.
        assertEquals(options.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        ActivityController<options> screen = Robolectric.buildActivity(options.class).setup();
        TestApp.idle(100);
        options o = screen.get();
        // The defaults on a fresh start are tap to move on and mode index 0.
        assertTrue(o._chktaptomove.getChecked());
        assertEquals(0, o._spnmode.getSelectedIndex());

        o._chktaptomove.getObject().performClick();
        o._spnmode.getObject().setSelection(2);
        TestApp.idle(100);
        // the hard mode has no files yet: its tables and stats start empty, the overall stats stay
        assertEquals("Player::0", starter._gamescores._scoremap.Get("0score0"));
        assertEquals(0, BA.ObjectToNumber(starter._gamestats._getgamestat("GamesStarted")), 0);
        // One game was started in mode 0 before the switch, so the overall count is 1 while the
        // new mode's own count is 0.
        assertEquals(1, BA.ObjectToNumber(starter._gamestats._getoverallstat("GamesStarted")), 0);

        o._btnname.getObject().performClick();
        o._btnok.getObject().performClick();
        assertSame("an empty name keeps the panel", o._activity.getObject(), o._pnlname.getParent());
        o._txtname.setText("Al:Ex");
        o._btnok.getObject().performClick();
        assertSame("a name with ':' keeps the panel", o._activity.getObject(), o._pnlname.getParent());
        o._txtname.setText("Ann");
        o._btnok.getObject().performClick();
        // A valid name removes the panel from the activity and changes the button text.
        assertNull(o._pnlname.getParent());
        assertEquals("Player name: Ann", o._btnname.getText());
        o.finish();
        // The full lifecycle runs so the close-time save happens before the restart reads the
        // options back.
        screen.pause().stop().destroy();

        main._mnunewgame_click();
        // This game is played in mode 2, so after the restart that mode's top entry starts with
        // the new name and its started count is 1.
        starter._gamescores._check_high_score(300, starter._board_score);
        TestApp.start();
        assertFalse(starter._gameoptions._gettaptomove());
        assertEquals(2, starter._gameoptions._getgamemode());
        assertEquals("Ann", starter._gameoptions._getplayername());
        assertTrue(((String) starter._gamescores._scoremap.Get("0score0")).startsWith("Ann:"));
        assertEquals(1, BA.ObjectToNumber(starter._gamestats._getgamestat("GamesStarted")), 0);
    }
}
