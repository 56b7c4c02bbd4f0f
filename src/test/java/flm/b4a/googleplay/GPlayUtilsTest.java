/*
 * Tests three helpers that deliver results back to the B4A side after a sign-in. The first routes
 * activity results back under the tag given at launch. The second draws a player icon into a
 * supplied view. The third raises an event carrying a snapshot cover when no view is given.
 * Asynchronous work only lands after idle(), so every check on the view or on the recorded events
 * comes after that call.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

public class GPlayUtilsTest extends GPlayTestBase {
    @Test
    public void activityResultsComeBackUnderTheirIds() {
        signIn();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        BA actBA = new BA(act, null, ba, "com.solrovik.diceslide", "flm.test");
        // Both launches go through the same activity BA. The library picks the request codes, so
        // they are read back from the shadow rather than assumed.
        Utils.StartActivityForResult(actBA, new Intent("show.achievements"), "ach");
        Utils.StartActivityForResult(actBA, new Intent("show.leaderboards"), "lb");
        HashMap<String, Integer> codes = new HashMap<>();
        // Drains each intent started for a result and maps its action to the request code it was
        // launched with. The loop stops when the shadow returns null.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(act).getNextStartedActivityForResult()) != null; )
            codes.put(started.intent.getAction(), started.requestCode);
        // Results come back in the reverse order of the launches, so the tag at each index proves
        // that routing goes by request code. Leaderboards is answered first, so "lb" is event 0,
        // and its data intent is field 3.
        actBA.onActivityResult(codes.get("show.leaderboards"), Activity.RESULT_OK, new Intent("lb-data"));
        actBA.onActivityResult(codes.get("show.achievements"), Activity.RESULT_CANCELED, null);
        assertEquals("lb", all("result").get(0)[1]);
        assertEquals("lb-data", ((Intent) all("result").get(0)[3]).getAction());
        // A cancelled result with null data still raises a result event, tagged "ach".
        assertEquals("ach", all("result").get(1)[1]);
    }

    @Test
    public void imageGoesIntoTheGivenView() {
        signIn();
        ImageViewWrapper iv = new ImageViewWrapper();
        iv.setObject(new ImageView(RuntimeEnvironment.getApplication()));
        PlayersWrapper players = new PlayersWrapper();
        players.Initialize();
        // The URI comes back at once, but the bitmap loads asynchronously, so the drawable is only
        // set after idle().
        String uri = players.getCurrentPlayer().GetIconImage(ba, iv);
        idle();
        assertTrue(uri.contains("player"));
        assertTrue(iv.getObject().getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // When a view is passed, the image goes into it and no event is raised.
        assertTrue(events.isEmpty());
    }

    @Test
    public void imageWithoutAViewArrivesAsAnEvent() {
        signIn("", true, false);
        // A 4x2 bitmap gives an aspect ratio of 4 / 2 = 2, checked below. Filling it with red lets
        // the bottom-right pixel (3, 1) show that the cover came through intact.
        Bitmap red = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        CanvasWrapper.BitmapWrapper cover = new CanvasWrapper.BitmapWrapper();
        cover.Initialize3(red);
        SnapshotMetadataChangeWrapper change = new SnapshotMetadataChangeWrapper();
        change.Initialize(cover, "with cover", 0, 0);
        SnapshotsWrapper snaps = new SnapshotsWrapper();
        snaps.Initialize();
        SnapshotWrapper s = (SnapshotWrapper) snaps.OpenWithName("slot", true).Await().Get("Snapshot");
        SnapshotMetadataWrapper meta = (SnapshotMetadataWrapper) snaps.CommitAndClose(s, change).Await().Get("SnapshotMetadata");
        assertEquals(2f, meta.getCoverImageAspectRatio(), 1e-6f);
        // With no view, the URI is returned and an "image" event follows: field 1 is that same URI
        // and field 2 the decoded drawable.
        String uri = meta.GetCoverImage2(ba);
        idle();
        assertEquals(uri, last("image", 1));
        assertEquals(Color.RED, ((BitmapDrawable) last("image", 2)).getObject().getBitmap().getPixel(3, 1));
    }
}
