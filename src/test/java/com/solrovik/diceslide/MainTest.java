/*
 * Plays the dice board through real touch events. touch turns a cell into screen coordinates and
 * sends a down and an up event to the activity's root view, and slide aims the lift at the empty
 * space. lay builds a known position by calling main's static board methods, so a test starts a
 * few moves from solved rather than from a random deal. The tests then check moves, game over, die
 * colours, the score formula and the recorded scores and stats.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /** Touches the die at (row, col) and lifts the finger dx, dy pixels away, as a swipe or a tap. */
    static void touch(main m, int row, int col, int dx, int dy) throws Exception {
        // A short idle lets work queued by the previous gesture run before the next one.
        TestApp.idle(20);
        // The touch lands on the die's centre: the cell's left or top edge plus half a die size.
        float x = main._cellx(col) + m._diesize / 2f, y = main._celly(row) + m._diesize / 2f;
        long t = SystemClock.uptimeMillis();
        android.view.View root = m._activity.getObject();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down; its offset dx, dy from the down point is the
        // swipe, and an offset of zero is a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Swipes the die at (row, col) toward the empty space. */
    static void slide(main m, int row, int col) throws Exception {
        int d = m._diesize;
        // Example: with the blank in column 3 and the die in column 2 on the same row, dx is one
        // die size and dy is 0, a swipe to the right.
        touch(m, row, col, (m._blank.col - col) * d, (m._blank.row - row) * d);
    }

    /**
     * Returns the index of the die whose row and column match, skipping the hidden die at the
     * blank's index, or -1 if none does; 16 covers the 4 by 4 board.
     */
    private static int dieAt(main m, int row, int col) throws Exception {
        for (int i = 0; i < 16; i++)
            if (i != m._blank.index && m._dice[i]._getrow() == row && m._dice[i]._getcol() == col)
                return i;
        return -1;
    }

    /** A solved board with the empty space at the bottom right, then the given cells slid into it. */
    private static void lay(main m, int[][] scramble) throws Exception {
        // Lays the solved board and hides die 15 to make the empty space, then moves each listed
        // die into the blank in turn, so the list is read as a sequence of moves.
        main._layboard();
        main._hideblank(15);
        for (int[] cell : scramble) {
            int i = dieAt(m, cell[0], cell[1]);
            main._slide(i, main._towardblank(i), false);
        }
        // _checkrows is run once after the moves so the row state matches the laid board before
        // play starts.
        main._checkrows();
    }

    @Test
    public void aDealtGameIsPlayedToItsEndAndRecorded() throws Exception {
        main m = TestApp.start().mostCurrent;
        main._mnunewgame_click();
        assertFalse(main._gameover);
        assertTrue(FirebaseAnalyticsWrapper.sentEvents.contains("newGame"));
        assertFalse(m._dice[m._blank.index]._getdieview().getVisible());
        assertTrue(main._checkrows() < 4);

        // The scramble moves (2,3), then (2,2), then (3,2) into the blank. The three swipes below
        // undo them in reverse: (2,2) back down, (2,3) back left, and (3,3) back up, leaving the
        // blank at (3,3).
        lay(m, new int[][]{{2, 3}, {2, 2}, {3, 2}});
        slide(m, 2, 2);
        slide(m, 2, 3);
        assertFalse(main._gameover);
        slide(m, 3, 3);
        assertTrue(main._gameover);
        // Three swipes are three moves, and the completed game is counted. Field 0 of the top
        // score entry is the default name "Player", and field 2 of the top moves entry is "3".
        assertEquals(3, main._moves);
        assertEquals(1, starter._gamestats._getgamescompleted());
        assertEquals("Player", starter._gamescores._splitscore(starter._board_score + "score0")[0]);
        assertEquals("3", starter._gamescores._splitscore(starter._board_moves + "score0")[2]);
    }

    @Test
    public void onlyADieBesideTheEmptySpaceSlidesAndTapsFollowTheSetting() throws Exception {
        main m = TestApp.start().mostCurrent;
        main._mnunewgame_click();
        lay(m, new int[][]{{2, 3}, {2, 2}});
        // After the scramble the blank is at (2,2), so the die at (2,1) is beside it. Swipes up
        // and left go nowhere and add no move; a swipe right slides it and leaves the blank in
        // column 1.
        touch(m, 2, 1, 0, -m._diesize);
        touch(m, 2, 1, -m._diesize, 0);
        assertEquals(0, main._moves);
        touch(m, 2, 1, m._diesize, 0);
        assertEquals(1, main._moves);
        assertEquals(1, m._blank.col);

        // The die at (2,0) is now beside the blank. A tap on it is ignored while tap to move is
        // off and slides it once the setting is on.
        starter._gameoptions._settaptomove(false);
        touch(m, 2, 0, 0, 0);
        assertEquals(1, main._moves);
        starter._gameoptions._settaptomove(true);
        touch(m, 2, 0, 0, 0);
        assertEquals(2, main._moves);
        assertFalse(main._gameover);
    }

    @Test
    public void aDieLeavingACompleteRowForAnIncompleteOneGetsItsOwnColourBack() throws Exception {
        main m = TestApp.start().mostCurrent;
        main._mnunewgame_click();
        // An empty scramble leaves the board solved, so die 11 at row 2, column 3 counts as won.
        // Sliding it down breaks row 2, so it takes the default colour back while die 0 in the
        // complete row 0 keeps the won colour. Sliding it back solves the board and ends the game.
        lay(m, new int[0][]);
        assertTrue(m._dice[11]._iswon());
        slide(m, 2, 3);
        assertFalse(m._dice[11]._iswon());
        assertEquals(starter._gameoptions._getdefaultcolor(), m._dice[11]._getcolor());
        assertFalse(m._dice[12]._iswon());
        assertEquals(starter._gameoptions._getwoncolor(), m._dice[0]._getcolor());
        slide(m, 3, 3);
        assertTrue(m._dice[11]._iswon());
        assertTrue(main._gameover);
    }

    @Test
    public void theScoreFallsWithMovesAndTimeButNotBelowZero() throws Exception {
        TestApp.start();
        main._moves = 12;
        main._seconds = 30;
        // The score is 1000 less 10 per move and 1 per second: 1000 - 120 - 30 = 850. With 200
        // moves, 1000 - 2000 - 30 is below zero and gives 0.
        assertEquals(1000 - 120 - 30, main._score());
        main._moves = 200;
        assertEquals(0, main._score());
    }
}
