/*
 * Lays out the stats screen: every view is scaled, then pnlstats is widened to the full width
 * passed in.
 */
package com.solrovik.diceslide.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_stats {


public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map props,
		java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(1.0);
LayoutBuilder.scaleAll(views);
// Only the width changes; pnlstats keeps its scaled left edge.
views.get("pnlstats").vw.setWidth((int)((100d / 100 * width)));
}
}
