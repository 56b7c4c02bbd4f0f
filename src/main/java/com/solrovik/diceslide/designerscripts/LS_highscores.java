/*
 * Lays out the high-scores screen for the given pixel width and height: every view in the map is
 * scaled first, then thscores gets explicit bounds.
 */
package com.solrovik.diceslide.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_highscores {


public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map props,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(1.0);
LayoutBuilder.scaleAll(views);
// thscores fills the whole screen
views.get("thscores").vw.setTop(0);
// 100% of height minus 0 is simply the full height, e.g. 1920 on a 1920-pixel panel.
views.get("thscores").vw.setHeight((int)((100d / 100 * height - 0d)));
views.get("thscores").vw.setLeft(0);
views.get("thscores").vw.setWidth((int)((100d / 100 * width - 0d)));
}
}
