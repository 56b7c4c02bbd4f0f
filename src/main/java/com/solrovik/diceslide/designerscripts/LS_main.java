/*
 * Lays out the main game screen: after scaling, lblgamescore, lbltime and lblmoves get equal
 * widths and sit in a row on the bottom edge, each left edge computed from the label before it.
 */
package com.solrovik.diceslide.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_main {


public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map props,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(1.0);
LayoutBuilder.scaleAll(views);
// three labels side by side along the bottom edge, 5dip apart
views.get("lblgamescore").vw.setLeft((int)((5d * scale)));
// Four 5dip gaps (two outer margins, two between labels) take 20dip; e.g. width 1080 and scale 3
// give (1080 − 60)/3 = 340 pixels each, with lefts 15, 370 and 725.
views.get("lblgamescore").vw.setWidth((int)(((100d / 100 * width - 20d * scale))/(double)3));
views.get("lblgamescore").vw.setTop((int)((100d / 100 * height - views.get("lblgamescore").vw.getHeight())));
// Reads lblgamescore's new left and width, so it must run after the lines above.
views.get("lbltime").vw.setLeft((int)((views.get("lblgamescore").vw.getLeft() + views.get("lblgamescore").vw.getWidth() + 5d * scale)));
views.get("lbltime").vw.setWidth((int)((views.get("lblgamescore").vw.getWidth())));
views.get("lbltime").vw.setTop((int)((100d / 100 * height - views.get("lbltime").vw.getHeight())));
views.get("lblmoves").vw.setLeft((int)((views.get("lbltime").vw.getLeft() + views.get("lbltime").vw.getWidth() + 5d * scale)));
views.get("lblmoves").vw.setWidth((int)((views.get("lblgamescore").vw.getWidth())));
views.get("lblmoves").vw.setTop((int)((100d / 100 * height - views.get("lblmoves").vw.getHeight())));
}
}
