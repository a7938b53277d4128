/*
 * Builds the App Library in code: a search field above a scrolling list of category headers, each
 * followed by a four-column grid of app cells. bindApps rebuilds the whole list from
 * LauncherModel.getAllApps on each text change, each time the layout becomes visible and when the
 * search is left. getContent is the view handed over through LibraryController.LibraryLayoutImpl.
 * Tapping a cell starts that app's main activity.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrovan.os14.launcher.library.LibraryController;

import app.settings.SettingsClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The App Library: the launcher's apps grouped in their categories, a search field that narrows
 * them to the apps whose name holds the text typed, and a tap that starts an app.
 */
public class OSAppLibraryLayout extends FrameLayout implements LibraryController.LibraryLayoutImpl {
    /**
     * Also the grid's column count for search results.
     */
    private static final int COLUMNS = 4;
    private final Launcher mLauncher;
    private final LinearLayout mContent;
    private final EditText mSearch;
    private final LinearLayout mList;
    private final int mIconSize;

    public OSAppLibraryLayout(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        // 48 dp as pixels: at density 3.0 the icons are 144 px and the padding a third of that, 48
        // px.
        mIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = mIconSize / 3;
        mContent = new LinearLayout(launcher);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setPadding(padding, padding, padding, padding);
        mSearch = new EditText(launcher);
        mSearch.setId(R.id.app_library_search);
        mSearch.setSingleLine();
        mSearch.setHint(R.string.app_library_search);
        mSearch.setTextColor(Color.WHITE);
        mSearch.setHintTextColor(0xB3FFFFFF);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebinds on every change, so each typed letter reloads the app list and rebuilds
                // all rows.
                bindApps();
            }
        });
        mContent.addView(mSearch, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(launcher);
        mList = new LinearLayout(launcher);
        mList.setId(R.id.app_library_list);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setOnClickListener(new SettingsClickListener(this, 1));
        scroll.setFillViewport(true);
        scroll.addView(mList);
        mContent.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindApps();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each opening lists the apps installed now.
        if (changedView == this && visibility == VISIBLE && mList != null) {
            bindApps();
        }
    }

    @Override
    public View getContent() {
        return mContent;
    }

    /** With false, leaves the search: the text is cleared and the categories show again. */
    public void showSearch(boolean show) {
        if (show) {
            mSearch.requestFocus();
        } else if (mSearch.length() > 0) {
            // Clearing the text fires afterTextChanged, which rebinds; bindApps is called directly
            // only when the field is already empty.
            mSearch.setText("");
        } else {
            bindApps();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        mSearch.clearFocus();
    }

    /** A tap on the library outside its apps puts the keyboard away. */
    public static void onLayoutClick(OSAppLibraryLayout layout) {
        layout.hideSoftInput();
    }

    /** Lists the apps again: by category, or, while a search is typed, the matching ones by name. */
    private void bindApps() {
        mList.removeAllViews();
        // Trimmed and lower-cased in the default locale: "  Ma" becomes "ma", which matches both
        // "Maps" and "Gmail"; an all-space query counts as no search.
        String query = mSearch.getText().toString().trim().toLowerCase(Locale.getDefault());
        // A sorted map, so category headers appear in alphabetical order of their titles.
        TreeMap<String, List<LauncherActivityInfo>> groups = new TreeMap<>();
        String other = getResources().getString(R.string.app_library_other);
        for (LauncherActivityInfo app : LauncherModel.getAllApps(getContext())) {
            // Apps whose category has no title fall under the "other" string.
            String title = other;
            if (query.length() > 0) {
                if (!app.getLabel().toString().toLowerCase(Locale.getDefault()).contains(query)) {
                    continue;
                }
                // All matches share the empty key, which gets no header, so search results form
                // one grid.
                title = "";
            } else {
                // getCategoryTitle returns null for a category it has no title for.
                CharSequence category = ApplicationInfo.getCategoryTitle(getContext(), app.getApplicationInfo().category);
                if (category != null) {
                    title = category.toString();
                }
            }
            if (!groups.containsKey(title)) {
                groups.put(title, new ArrayList<LauncherActivityInfo>());
            }
            groups.get(title).add(app);
        }
        for (String title : groups.keySet()) {
            if (title.length() > 0) {
                TextView header = new TextView(getContext());
                header.setText(title);
                header.setTextColor(Color.WHITE);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setPadding(0, mIconSize / 3, 0, mIconSize / 6);
                mList.addView(header);
            }
            List<LauncherActivityInfo> apps = groups.get(title);
            // Within a group, apps are ordered by label, ignoring case.
            Collections.sort(apps, (a, b) -> a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString()));
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(COLUMNS);
            for (LauncherActivityInfo app : apps) {
                grid.addView(createCell(app));
            }
            mList.addView(grid);
        }
    }

    private View createCell(final LauncherActivityInfo app) {
        TextView cell = new TextView(getContext());
        cell.setText(app.getLabel());
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setSingleLine();
        // 0 asks for the icon at the default density; the bounds then size it to mIconSize.
        Drawable icon = app.getIcon(0);
        if (icon != null) {
            icon.setBounds(0, 0, mIconSize, mIconSize);
            cell.setCompoundDrawables(null, icon, null, null);
        }
        // Width 0 with column weight 1 makes the four columns share the row equally, so a long
        // label doesn't widen its column.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        cell.setLayoutParams(params);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK opens the app in its own task, and RESET_TASK_IF_NEEDED lets an
                // existing task be reset the way a launch from the home screen would.
                mLauncher.startActivity(Intent.makeMainActivity(app.getComponentName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
            }
        });
        return cell;
    }
}
