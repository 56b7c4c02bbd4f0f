/*
 * Tests PendingResultWrapper using achievement calls. Await returns the result map of its own
 * call, result events carry the same kind of map, and a cancelled call raises nothing. start()
 * defines a standard achievement and an incremental one of 5 steps.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;

import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.games.Games;

import org.junit.Test;

public class PendingResultWrapperTest extends GPlayTestBase {
    private final AchievementsWrapper achievements = new AchievementsWrapper();

    private void start() {
        Games.Achievements.define("ach_first", "First", "", AchievementWrapper.TYPE_STANDARD, 0, AchievementWrapper.STATE_REVEALED, 50);
        Games.Achievements.define("ach_steps", "Steps", "", AchievementWrapper.TYPE_INCREMENTAL, 5, AchievementWrapper.STATE_REVEALED, 50);
        signIn();
        achievements.Initialize();
    }

    @Test
    public void awaitGivesTheMapOfItsOwnCall() {
        start();
        Map first = achievements.UnlockImmediate("ach_first").Await();
        assertEquals(0, first.Get("StatusCode"));
        assertEquals("ach_first", first.Get("AchievementID"));
        // Unlocking the same achievement again reports STATUS_ACHIEVEMENT_UNLOCKED instead of 0.
        // Here it is read through Await2 with a 1000 timeout.
        assertEquals(AchievementsWrapper.STATUS_ACHIEVEMENT_UNLOCKED, achievements.UnlockImmediate("ach_first").Await2(1000).Get("StatusCode"));
    }

    @Test
    public void resultEventsCarryTheMap() {
        start();
        achievements.Increment("ach_steps", 2);
        // The event names differ in case, yet both results are recorded as "done" events, and each
        // carries the map as field 1.
        achievements.Load(false).SetResultEvent(ba, "PR_Done");
        achievements.Load(true).SetResultEvent2(ba, "pr_done", 500);
        idle();
        assertEquals(2, all("done").size());
        for (Object[] e : all("done")) {
            AchievementWrapper[] list = (AchievementWrapper[]) ((Map) e[1]).Get("Achievements");
            assertEquals(2, list.length);
            // Index 1 is the incremental achievement, at 2 of its 5 steps after the earlier
            // Increment. This holds for either Load argument.
            assertEquals(2, list[1].getCurrentSteps());
        }
    }

    @Test
    public void cancelledRequestRaisesNoEvent() {
        start();
        PendingResultWrapper pr = achievements.Load(false);
        pr.SetResultEvent(ba, "pr_done");
        // Cancelling before idle() lets no result event through, and IsCanceled reports it.
        pr.Cancel();
        idle();
        assertTrue(pr.IsCanceled());
        assertTrue(events.isEmpty());
    }
}
