package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The home screen's page of widgets. Which widgets are placed is kept in the preferences file
 * "launcher_workspace" as "id;type;;id;type;;", in placing order.
 */
public class Workspace extends FrameLayout {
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
        if (!prefs(getContext()).contains("widgets")) {
            // First start: the default home screen.
            addWidget(LauncherKKWidgetHost.TYPE_SEARCH, launcher.allocateWidgetId());
            addWidget(LauncherKKWidgetHost.TYPE_CLOCK, launcher.allocateWidgetId());
            addWidget(LauncherKKWidgetHost.TYPE_BATTERY, launcher.allocateWidgetId());
            return;
        }
        for (ItemInfo info : loadItems(getContext())) {
            bindWidget(info, -1);
        }
    }

    /**
     * Places a new widget of the given type after the others and remembers it.
     */
    public void addWidget(int type, int widgetId) {
        LauncherKKWidgetHost.WidgetKind kind = LauncherKKWidgetHost.findKind(type);
        ItemInfo info = new ItemInfo();
        info.id = widgetId;
        info.itemType = type;
        info.spanX = kind.spanX;
        info.spanY = kind.spanY;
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
                bindWidget((ItemInfo) tag, i);
                return;
            }
        }
    }

    private void bindWidget(final ItemInfo info, int index) {
        final View view = mLauncher.getKKWidgetHost().createView(mLauncher, info.itemType, info, (int) info.id);
        if (view == null) {
            return;
        }
        view.setTag(info);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mLauncher.editWidget(v, info);
            }
        });
        getCurrentCellLayout().addView(view, index, new CellLayout.LayoutParams(info.spanX, info.spanY));
    }

    static ArrayList<ItemInfo> loadItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        for (String entry : prefs(context).getString("widgets", "").split(";;")) {
            String[] fields = entry.split(";");
            if (fields.length == 2) {
                ItemInfo info = new ItemInfo();
                info.id = Integer.parseInt(fields[0]);
                info.itemType = Integer.parseInt(fields[1]);
                LauncherKKWidgetHost.WidgetKind kind = LauncherKKWidgetHost.findKind(info.itemType);
                if (kind != null) {
                    info.spanX = kind.spanX;
                    info.spanY = kind.spanY;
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
