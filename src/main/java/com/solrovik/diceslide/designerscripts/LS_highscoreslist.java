package com.solrovik.diceslide.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_highscoreslist {


/**
 * After scaleAll, only pnlscores's left edge moves; it keeps its scaled width.
 */
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map props,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(1.0);
LayoutBuilder.scaleAll(views);
// center pnlscores horizontally
views.get("pnlscores").vw.setLeft((int)((50d / 100 * width - views.get("pnlscores").vw.getWidth() / 2)));
}
}
