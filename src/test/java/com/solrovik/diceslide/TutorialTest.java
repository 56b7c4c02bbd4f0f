/*
 * Walks through the tutorial that main opens on the first start. The test covers the step change
 * made by clicking the text label, the oops label that a wrong move shows for a short time, and
 * the end text after the practice board is solved. Native graphics give real text measuring for
 * the layout checks, and one test repeats them on a phone-sized screen. Tutorial games are not
 * counted in stats or scores.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import anywheresoftware.b4a.objects.LabelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Real text measuring (native graphics), so the texts take the room that they take on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
    /** The cells of the dice to slide, in turn, to solve the tutorial's practice board. */
    private static final int[][] SOLUTION = {{1, 1}, {2, 1}, {2, 2}, {2, 3}, {1, 3}, {1, 2}, {1, 1}, {0, 1},
            {0, 2}, {1, 2}, {1, 1}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {3, 2}};

    @Test
    public void theTutorialRunsFromTheFirstStartToItsEnd() throws Exception {
        main m = TestApp.start().mostCurrent;
        assertTrue(main._intutorial);
        assertEquals(6, m._blank.index);
        // A slide is accepted even before the first step is clicked; it moves the blank to column
        // 2.
        MainTest.slide(m, 1, 1);
        assertEquals(2, m._blank.col);

        // Clicking the text label advances to step 1, whose text asks for a swipe.
        m._tutorial._textlabel.getObject().performClick();
        assertEquals(1, m._tutorial._gettutorialstep());
        assertTrue(m._tutorial._textlabel.getText().startsWith("Swipe"));
        assertTextAndLabelsShowWhole(m);
        // A downward swipe on the top left die is a wrong move at this step: the oops label is
        // added, then removed within 2100 ms.
        MainTest.touch(m, 0, 0, 0, m._diesize);
        assertNotNull(m._tutorial._oopslabel.getParent());
        TestApp.idle(2100);
        assertNull(m._tutorial._oopslabel.getParent());

        // The sixteen slides of SOLUTION, made in order, solve the practice board and end the
        // tutorial.
        for (int[] cell : SOLUTION)
            MainTest.slide(m, cell[0], cell[1]);
        assertFalse(main._intutorial);
        assertTrue(m._tutorial._textlabel.getText().startsWith("Well done"));
        assertTextAndLabelsShowWhole(m);
        // The solved practice board is not counted as a completed game and leaves the moves board
        // at "0".
        assertEquals(0, starter._gamestats._getgamescompleted());
        assertEquals("0", starter._gamescores._splitscore(starter._board_moves + "score0")[2]);

        // A new game removes the tutorial text and starts a real game.
        main._mnunewgame_click();
        assertNull(m._tutorial._textlabel.getParent());
        assertFalse(main._gameover);
    }

    @Test
    public void newGameCancelsTheTutorialAtAStep() throws Exception {
        main m = TestApp.start().mostCurrent;
        m._tutorial._textlabel.getObject().performClick();
        // Cancelling while the oops label is shown must remove it as well as the text.
        MainTest.touch(m, 0, 0, 0, m._diesize);
        main._mnunewgame_click();
        assertFalse(main._intutorial);
        assertNull(m._tutorial._textlabel.getParent());
        assertNull(m._tutorial._oopslabel.getParent());
        assertFalse(main._gameover);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void onAPhoneTheTextAndTheLabelsShowWhole() throws Exception {
        // The qualifiers give a 411 by 891 dp screen at xxhdpi; only the step 1 text is checked.
        main m = TestApp.start().mostCurrent;
        m._tutorial._textlabel.getObject().performClick();
        assertTextAndLabelsShowWhole(m);
    }

    /** The tutorial's text shows whole, above the three labels, and each label keeps its text on one line. */
    private static void assertTextAndLabelsShowWhole(main m) {
        // The idle lets the tutorial's layout pass finish before positions are read.
        TestApp.idle(50);
        TextView text = m._tutorial._textlabel.getObject();
        assertTrue("the text starts in the window", text.getTop() >= 0);
        assertTrue("the text shows whole",
                text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
        for (LabelWrapper label : new LabelWrapper[] {m._lblgamescore, m._lbltime, m._lblmoves}) {
            // The text's bottom edge must not pass a label's top edge, or the two overlap.
            assertTrue(label.getText() + " is under the text", text.getBottom() <= label.getTop());
            assertEquals(label.getText() + " on one line", 1, label.getObject().getLineCount());
        }
    }
}
