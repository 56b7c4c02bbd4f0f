package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start: the starter service, then main. Prints what main shows and saves a screenshot
 * as target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void appStartsThroughStarterAndShowsMain() throws Exception {
        main m = TestApp.start();

        assertTrue(starter._gameoptions.IsInitialized());
        assertEquals("false", starter._gameoptions._options_map.Get("NoAds"));
        assertTrue(FirebaseAnalyticsWrapper.sentEvents.isEmpty() || starter._analytics.IsInitialized());
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the consent form shows once main is in front", consent);
        assertFalse(main._intutorial && main._gameover == false);
        System.out.println("main shows: " + m.mostCurrent._lblgamescore.getText() + " | "
                + m.mostCurrent._lbltime.getText() + " | " + m.mostCurrent._lblmoves.getText()
                + (main._intutorial ? " | tutorial: " + m.mostCurrent._tutorial._textlabel.getText() : ""));
        View root = m.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void receiverStartsTheStarterService() throws Exception {
        TestApp.start();
        new starter.starter_BR().onReceive(starter.mostCurrent, new Intent("boot"));
        Intent started = shadowOf(starter.mostCurrent.getApplication()).getNextStartedService();
        assertEquals(starter.class.getName(), started.getComponent().getClassName());
    }
}
