/*
 * Enters scores through starter._gamescores, then opens the highscores activity and checks its
 * rows, its three-tab strip and its backup, clear and restore menu items against them. The TabHost
 * shadows are replaced, so the real tab strip and pages are in the view tree and the isShown and
 * size checks mean something. Backup writes to the external root only after the storage permission
 * is granted; when it is refused, a toast is expected.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TabWidget;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue #8: the high score screen shows each board in its own tab, and its menu clears, backs up and restores. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
    /**
     * Text of the Score label at a rank on one board's rows; rank 0 is the best.
     */
    private static String score(highscores h, int board, int rank) {
        return h._rows[board].Score[rank].getText();
    }

    @Test
    public void gamesShowInTheirTabAndTheMenuClearsBacksUpAndRestores() throws Exception {
        TestApp.start();
        Application app = RuntimeEnvironment.getApplication();
        clsscores scores = starter._gamescores;
        // A result of 0 means the new score took the top place. On the score board a higher score
        // wins (700 over 500), while on the time board a lower one does (80 over 95).
        scores._check_high_score(500, starter._board_score);
        assertEquals(0, scores._check_high_score(700, starter._board_score));
        scores._check_high_score(42, starter._board_moves);
        scores._check_high_score(95, starter._board_time);
        assertEquals(0, scores._check_high_score(80, starter._board_time));

        highscores h = TestApp.open(highscores.class);
        assertEquals("700", score(h, starter._board_score, 0));
        assertEquals("500", score(h, starter._board_score, 1));
        assertEquals("42", score(h, starter._board_moves, 0));
        assertEquals("80", score(h, starter._board_time, 0));
        assertEquals("95", score(h, starter._board_time, 1));
        // The moves entry was made today, so its date label shows today's date in the app's date
        // format.
        assertEquals(Common.DateTime.Date(Common.DateTime.getNow()), h._rows[starter._board_moves].DateScore[0].getText());
        assertFalse(h._rows[starter._board_moves].Title[0].getText().isEmpty());
        // An empty rank shows a blank name and a score of "0".
        assertEquals("", h._rows[starter._board_moves].Title[1].getText());
        assertEquals("0", score(h, starter._board_moves, 1));
        // isShown and a positive height show that the strip is laid out on the screen, not merely
        // created.
        TabWidget strip = h._thscores.getObject().getTabWidget();
        assertTrue("the tab strip is on the screen", strip.isShown() && strip.getHeight() > 0);
        assertEquals(3, strip.getTabCount());
        View firstName = h._rows[starter._board_score].Title[0].getObject();
        assertTrue("the first row's name is on the screen", firstName.isShown() && firstName.getWidth() > 0);
        // After clicking tab n, only board n's rows may be visible; checking all three boards also
        // catches a tab that shows two pages.
        for (int board = 0; board <= 2; board++) {
            strip.getChildTabViewAt(board).performClick();
            TestApp.idle(50);
            for (int other = 0; other <= 2; other++)
                assertEquals("tab " + board + " shows board " + other, board == other,
                        h._rows[other].Score[0].getObject().isShown());
        }

        // With write storage granted, the backup goes to the external root under the file name for
        // the current game mode.
        shadowOf(app).grantPermissions(RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
        highscores._mnubackup_click();
        TestApp.idle(100);
        File backup = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(),
                scores._backupfilenames[starter._gameoptions._getgamemode()]);
        assertTrue(backup.exists());

        // Only the moves tab is selected, yet all three boards are checked after Clear, so Clear
        // must empty every table, not just the shown one.
        strip.getChildTabViewAt(starter._board_moves).performClick();
        highscores._mnuclear_click();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        for (int board = 0; board <= 2; board++) {
            assertEquals("0", score(h, board, 0));
            assertEquals("", h._rows[board].Title[0].getText());
        }

        // Restore reads the backup written above and puts the earlier top scores back on the
        // screen.
        highscores._mnurestore_click();
        TestApp.idle(100);
        assertEquals("700", score(h, starter._board_score, 0));
        assertEquals("42", score(h, starter._board_moves, 0));

        // The file is deleted first so that its absence after the refused backup shows nothing was
        // written.
        backup.delete();
        shadowOf(app).denyPermissions(RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
        highscores._mnubackup_click();
        TestApp.idle(100);
        assertFalse(backup.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No storage permission"));
    }
}
