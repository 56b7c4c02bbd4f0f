// Stand-in for the B4A runtime: TabHost, each tab a panel that a layout is loaded into.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    @Override
    protected TabHost createView(Context context) {
        return new TabHost(context, null);
    }

    private void setUp() {
        TabHost host = getObject();
        if (host.getTabWidget() != null)
            return;
        Context c = host.getContext();
        LinearLayout column = new LinearLayout(c);
        column.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabs = new TabWidget(c);
        tabs.setId(android.R.id.tabs);
        FrameLayout content = new FrameLayout(c);
        content.setId(android.R.id.tabcontent);
        column.addView(tabs, new LinearLayout.LayoutParams(-1, -2));
        column.addView(content, new LinearLayout.LayoutParams(-1, -1));
        host.addView(column, new FrameLayout.LayoutParams(-1, -1));
        host.setup();
    }

    /** Adds a tab whose page is a new panel with the layout file loaded. */
    public void AddTab(BA ba, String title, String layoutFile) throws Exception {
        setUp();
        final BALayout page = new BALayout(ba.context);
        int tabHeight = Math.round(48 * ba.context.getResources().getDisplayMetrics().density);
        LayoutBuilder.loadLayout(page, layoutFile, ba, getWidth(), Math.max(0, getHeight() - tabHeight));
        TabHost host = getObject();
        host.addTab(host.newTabSpec(title).setIndicator(title).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return page;
            }
        }));
    }

    public int getCurrentTab() {
        return getObject().getCurrentTab();
    }
}
