/*
 * Holds the home screen as a single CellLayout inside a vertical ScrollView and keeps which
 * widgets sit on it in preferences. bindWidgets must run first: it sets the Launcher the other
 * methods use, then either places the default set or rebuilds the saved items through loadItems
 * and bindWidget. addWidget, resizeItem and setFolderApps write preferences and then place or
 * rebuild the affected view; rebindWidget and findItem find views by the ItemInfo kept as their
 * tag.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import u4.AppInfo;

/**
 * The home screen's page of widgets. Which widgets are placed is kept in the preferences file
 * "launcher_workspace" as "id;type;;id;type;;", in placing order; a folder's apps as
 * "folder_apps_<id>", their flattened component names each ending in ';'. The page scrolls up and
 * down when its widgets are taller than it.
 */
public class Workspace extends ScrollView {
    /**
     * Null until bindWidgets, so the hotseat and binding methods need that call first.
     */
    private Launcher mLauncher;
    /** The quick-action popup while one shows over the workspace; none yet. */
    public Object mQuickAction;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(0);
    }

    /** The home screen has one page, so it is always the last one and the pages never loop. */
    public int getCurrentPage() {
        return 0;
    }

    public boolean isLooper() {
        return false;
    }

    /** Whether the workspace is shrunk to its overview; it has none. */
    public boolean isSmall() {
        return false;
    }

    /** Whether a pull left goes past the last page. */
    public boolean overScrollEnd() {
        // A ScrollView has at most one child, so with the CellLayout present this is always true.
        return getCurrentPage() == getChildCount() - 1;
    }

    /** No dots for a single page. */
    public PageIndicator getPageIndicator() {
        return null;
    }

    public void setWorkspaceYTranslationAndAlpha(float translationY, float alpha) {
        setTranslationY(translationY);
        setAlpha(alpha);
    }

    public void setHotseatTranslationAndAlpha(float translationY, float alpha) {
        mLauncher.getHotseat().setTranslationY(translationY);
        mLauncher.getHotseat().setAlpha(alpha);
    }

    void bindWidgets(Launcher launcher) {
        mLauncher = launcher;
        // The "widgets" key is written by addWidget, so once the defaults are added this branch
        // does not run again.
        if (!prefs(getContext()).contains("widgets")) {
            // First start: the default home screen.
            addWidget(LauncherKKWidgetHost.TYPE_SEARCH, launcher.allocateWidgetId());
            addWidget(LauncherKKWidgetHost.TYPE_CLOCK, launcher.allocateWidgetId());
            addWidget(LauncherKKWidgetHost.TYPE_BATTERY, launcher.allocateWidgetId());
            return;
        }
        // -1 appends each view, so saved order becomes placing order.
        for (ItemInfo info : loadItems(getContext())) {
            bindWidget(info, -1);
        }
    }

    /**
     * Places a new widget of the given type after the others and remembers it.
     */
    public void addWidget(int type, int widgetId) {
        LauncherKKWidgetHost.WidgetKind kind = LauncherKKWidgetHost.findKind(type);
        ItemInfo info = newItemInfo(type);
        info.id = widgetId;
        info.itemType = type;
        info.spanX = kind.spanX;
        info.spanY = kind.spanY;
        // The list is reloaded from preferences, not from the views, so the new entry is written
        // after every saved one: saved "3;8082;;" plus id 4 of type 8081 gives "3;8082;;4;8081;;".
        ArrayList<ItemInfo> items = loadItems(getContext());
        items.add(info);
        StringBuilder value = new StringBuilder();
        for (ItemInfo item : items) {
            value.append(item.id).append(';').append(item.itemType).append(";;");
        }
        prefs(getContext()).edit().putString("widgets", value.toString()).apply();
        bindWidget(info, -1);
    }

    /**
     * Creates the widget's view again, in the same place, so it shows changed settings.
     */
    public void rebindWidget(int widgetId) {
        CellLayout page = getCurrentCellLayout();
        for (int i = 0; i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).id == widgetId) {
                page.removeViewAt(i);
                // Reinserting at the same index keeps the widget's position among the page's
                // children.
                bindWidget((ItemInfo) tag, i);
                return;
            }
        }
    }

    /**
     * Gives a placed item other cells, remembered as "span_x_<id>" and "span_y_<id>".
     */
    public void resizeItem(int id, int spanX, int spanY) {
        ItemInfo info = findItem(id);
        if (info != null) {
            info.spanX = spanX;
            info.spanY = spanY;
            // These override the kind's default span the next time loadItems reads the item.
            prefs(getContext()).edit().putInt("span_x_" + id, spanX).putInt("span_y_" + id, spanY).apply();
            rebindWidget(id);
        }
    }

    /**
     * Gives a folder these apps, remembered in this order, and shows them on its face.
     */
    public void setFolderApps(long id, List<ComponentName> apps) {
        StringBuilder value = new StringBuilder();
        for (ComponentName app : apps) {
            // flattenToString gives "package/class", so two apps are stored as "a/b;c/d;".
            value.append(app.flattenToString()).append(';');
        }
        prefs(getContext()).edit().putString("folder_apps_" + id, value.toString()).apply();
        ItemInfo info = findItem(id);
        if (info instanceof FolderInfo) {
            // Reloads from the value just written, so the face shows only the apps that are
            // installed.
            loadFolderApps(getContext(), (FolderInfo) info);
            rebindWidget((int) id);
        }
    }

    private ItemInfo findItem(long id) {
        CellLayout page = getCurrentCellLayout();
        for (int i = 0; i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).id == id) {
                return (ItemInfo) tag;
            }
        }
        return null;
    }

    /** Fills the folder with the installed apps of its "folder_apps_<id>", in that order. */
    private static void loadFolderApps(Context context, FolderInfo folder) {
        // Cleared first so repeated loads don't add the apps twice.
        folder.contents.clear();
        AppInfo.loadAll(context);
        // The outer loop over saved names keeps their order; a name with no installed app adds
        // nothing, and the empty piece from an empty value matches no app.
        for (String name : prefs(context).getString("folder_apps_" + folder.id, "").split(";")) {
            synchronized (AppInfo.appList) {
                for (AppInfo app : AppInfo.appList) {
                    if (app.componentName.flattenToString().equals(name)) {
                        folder.contents.add(app);
                    }
                }
            }
        }
    }

    private static ItemInfo newItemInfo(int type) {
        // Folders need FolderInfo so loadFolderApps and createView's folder case accept them.
        return type == LauncherKKWidgetHost.TYPE_FOLDER ? new FolderInfo() : new ItemInfo();
    }

    private void bindWidget(final ItemInfo info, int index) {
        final View view = mLauncher.getKKWidgetHost().createView(mLauncher, info.itemType, info, (int) info.id);
        // Unknown types and folders without FolderInfo get no view and are left off the page.
        if (view == null) {
            return;
        }
        // The tag is how rebindWidget and findItem later find the item of a view.
        view.setTag(info);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reached through LauncherKKWidgetHostView's hold detection, which then cancels
                // the touch for the children.
                return mLauncher.editWidget(v, info);
            }
        });
        getCurrentCellLayout().addView(view, index, new CellLayout.LayoutParams(info.spanX, info.spanY));
    }

    static ArrayList<ItemInfo> loadItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        // Splitting "3;8082;;4;8081;;" on ";;" gives "3;8082" and "4;8081", with the trailing
        // empty piece dropped; each entry must have exactly two fields to count.
        for (String entry : prefs(context).getString("widgets", "").split(";;")) {
            String[] fields = entry.split(";");
            if (fields.length == 2) {
                ItemInfo info = newItemInfo(Integer.parseInt(fields[1]));
                info.id = Integer.parseInt(fields[0]);
                info.itemType = Integer.parseInt(fields[1]);
                LauncherKKWidgetHost.WidgetKind kind = LauncherKKWidgetHost.findKind(info.itemType);
                // Types not in KINDS are skipped, so the next addWidget, which rewrites the list
                // from these items, drops them from preferences too.
                if (kind != null) {
                    // Saved sizes from resizeItem win over the kind's defaults.
                    info.spanX = prefs(context).getInt("span_x_" + info.id, kind.spanX);
                    info.spanY = prefs(context).getInt("span_y_" + info.id, kind.spanY);
                    if (info instanceof FolderInfo) {
                        loadFolderApps(context, (FolderInfo) info);
                    }
                    items.add(info);
                }
            }
        }
        return items;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("launcher_workspace", Context.MODE_PRIVATE);
    }
}
