/*
 * Records games directly through starter._gamestats, as main would. It then opens the stats
 * activity and reads its panel back as name and value pairs to check the figures. Storage is
 * refused at first, so the first backup must fail. After permission is granted, the backup is a
 * snapshot that restore brings back over a later game.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Stats lists the figures main's games leave, and its Backup and Restore menu brings them back. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    @Test
    public void showsGameFiguresAndRestoresBackup() throws Exception {
        TestApp.start();
        // Two games: 800 points, 20 moves, 65 s, then 600 points, 30 moves, 125 s. That gives an
        // average score of 700 and 190 s of play, shown as 3:10. The shortest game is 1:05, the
        // average game 95 s or 1:35, and the average moves 25.
        play(800, 20, 65000);
        play(600, 30, 125000);
        stats st = TestApp.open(stats.class);

        Map<String, String> rows = rows();
        assertEquals("Easy", rows.get("Mode"));
        assertEquals("2", rows.get("Games started"));
        assertEquals("2", rows.get("Games today"));
        assertEquals("3:10", rows.get("Play time today"));
        assertEquals("600", rows.get("Low score"));
        assertEquals("700", rows.get("Average score"));
        assertEquals("1:05", rows.get("Shortest game"));
        assertEquals("1:35", rows.get("Average game"));
        assertEquals("25", rows.get("Average moves"));
        assertEquals("2", rows.get("Completed, all modes"));

        // refused storage: a toast and no backup
        stats._mnubackup_click();
        TestApp.idle(50);
        assertEquals("No permission to use the storage.", ShadowToast.getTextOfLatestToast());
        // The backup for the easy mode would be ds-stats-easy-backup.dat in the external root; the
        // refused attempt must not create it.
        assertFalse(Common.File.Exists(Common.File.getDirRootExternal(), "ds-stats-easy-backup.dat"));

        shadowOf(st.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stats._mnubackup_click();
        TestApp.idle(50);
        // A third game after the backup raises the count to 3 and the low score to 100; restore
        // has to undo both.
        play(100, 50, 30000);
        TestApp.open(stats.class);
        assertEquals("3", rows().get("Games started"));
        assertEquals("100", rows().get("Low score"));

        stats._mnurestore_click();
        TestApp.idle(50);
        rows = rows();
        assertEquals("2", rows.get("Games started"));
        assertEquals("600", rows.get("Low score"));
        // Most moves is 30 from the second game, because the 50-move game came after the backup.
        assertEquals("30", rows.get("Most moves"));
        assertEquals("1:35", rows.get("Average game"));
    }

    /** A game as main records it: started, then completed after the given play time. */
    private static void play(int score, int moves, long ms) throws Exception {
        starter._gamestats._increment_started();
        // The start time is set ms before now, so completing at once records ms of play time.
        starter._gamestats._setgamestarttime(Common.DateTime.getNow() - ms);
        starter._gamestats._increment_completed(score, moves);
    }

    /** The shown rows: each name label followed by its value label. */
    private static Map<String, String> rows() {
        ViewGroup p = stats.mostCurrent._pnlstats.getObject();
        Map<String, String> m = new HashMap<>();
        // Children are read in pairs; the i + 1 bound skips a last child that has no value label.
        for (int i = 0; i + 1 < p.getChildCount(); i += 2)
            m.put(((TextView) p.getChildAt(i)).getText().toString(), ((TextView) p.getChildAt(i + 1)).getText().toString());
        return m;
    }
}
