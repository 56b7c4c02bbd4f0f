/*
 * The first test boots the app and checks what the start sets up. That covers stored options,
 * analytics, crash reporting, game services, the consent dialog, the tutorial and the portrait
 * setting. It then prints main's labels and draws the decor view into a PNG, with native graphics
 * so the pixels are real. The second test checks that the starter's broadcast receiver asks for
 * the starter service, and that the service logs its start line.
 */
package com.solrovik.diceslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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

        Map stored = new Map();
        stored.Initialize();
        // ReadMap2 loads options.dat into a B4A Map, where NoAds is held as the text "false" after
        // a start with no owned purchase.
        File.ReadMap2(File.getDirInternal(), "options.dat", stored);
        assertEquals("restored purchases: unpaid", "false", stored.Get("NoAds"));
        assertTrue(starter._analytics.IsInitialized());
        assertTrue(starter._crashlytics._crashlyticsinstance.getObject() instanceof Crashlytics);
        assertTrue(Fabric.isInitialized());
        assertTrue(starter._achievements.IsInitialized() && starter._leaderboards.IsInitialized());
        assertNotNull("the consent form shows once main is in front", ShadowDialog.getLatestDialog());
        assertTrue("the first start opens the tutorial", main._intutorial);
        // The orientation comes from the activity's manifest info; a portrait setting keeps the
        // screen from turning.
        assertEquals("a turn keeps the game", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                m.getPackageManager().getActivityInfo(m.getComponentName(), 0).screenOrientation);
        System.out.println("main shows: " + m.mostCurrent._lblgamescore.getText() + " | "
                + m.mostCurrent._lbltime.getText() + " | " + m.mostCurrent._lblmoves.getText()
                + (main._intutorial ? " | tutorial: " + m.mostCurrent._tutorial._textlabel.getText() : ""));
        View root = m.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
        // height is 0, so the view must already be laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void receiverStartsTheStarterService() throws Exception {
        TestApp.start();
        // The receiver only asks Android to start starter; Robolectric records that request, and
        // the test then creates the service from the recorded intent.
        new starter.starter_BR().onReceive(starter.mostCurrent, new Intent("boot"));
        Intent started = shadowOf(starter.mostCurrent.getApplication()).getNextStartedService();
        assertEquals(starter.class.getName(), started.getComponent().getClassName());
        // The log is cleared so only lines from the new service instance can match.
        ShadowLog.clear();
        Robolectric.buildService(starter.class, started).create().startCommand(0, 0);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("** Service (starter) Start **")));
    }
}
