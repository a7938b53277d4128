/*
 * Lists local themes in a grid. The list starts with a built-in entry whose package is "native",
 * followed by every installed package whose name ends with one of THEME_ENDINGS, titled by its app
 * label. onResume reads ThemeApplyActivity.getAppliedTheme and marks the first item whose package
 * matches it, or the built-in entry at index 0 when nothing has been applied. The store button is
 * handled by SettingsClickListener. onPreviewClick opens the store without a new task, since an
 * activity starts it.
 */
package com.welrovan.theme.store;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.R;

import app.settings.SettingsClickListener;
import app.theme.ThemePreviewAdapter;
import binding.ThemePreviewLayoutBinding;
import model.ThemeItem;

import java.util.ArrayList;

/**
 * The local themes: the built-in one and the installed theme packages (the package endings the
 * previews know), the applied one marked; a tap opens ThemeApplyActivity, the button the store.
 */
public class ThemePreviewActivity extends AppCompatActivity {
    /**
     * Matched as suffixes of the package name; none of these endings is a suffix of another, so
     * each package is added at most once.
     */
    static final String[] THEME_ENDINGS = {".androidL", ".colortheme", ".s8", ".unity", ".ios"};
    private ArrayList<ThemeItem> items;
    private ThemePreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemePreviewLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout);
        items = new ArrayList<>();
        ThemeItem builtIn = new ThemeItem();
        builtIn.packageName = "native";
        builtIn.id = "native";
        builtIn.title = getString(R.string.theme_built_in);
        items.add(builtIn);
        // Flag 0 asks for basic package info only.
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            for (String ending : THEME_ENDINGS) {
                if (info.packageName.endsWith(ending)) {
                    ThemeItem item = new ThemeItem();
                    item.packageName = info.packageName;
                    item.id = info.packageName;
                    // Falls back to the package name when a package has no application info.
                    item.title = String.valueOf(info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(getPackageManager()));
                    items.add(item);
                }
            }
        }
        adapter = new ThemePreviewAdapter(this, items);
        binding.grid.setAdapter(adapter);
        binding.storeButton.setOnClickListener(new SettingsClickListener(this, 4));
    }

    /** The screen's store button: more themes are in the store. */
    public static void onPreviewClick(ThemePreviewActivity activity) {
        KKStoreTabHostActivity.startTab("THEME", activity, false, 0);
    }

    /** Marks the applied theme (back from ThemeApplyActivity) through the adapter. */
    @Override
    protected void onResume() {
        super.onResume();
        String applied = ThemeApplyActivity.getAppliedTheme(this);
        for (int i = 0; i < items.size(); i++) {
            ThemeItem item = items.get(i);
            // A null applied theme marks index 0, the built-in entry; otherwise the first package
            // match is marked, and the loop stops there.
            if (applied == null ? i == 0 : applied.equals(item.packageName)) {
                item.selected = true;
                adapter.setItem(i, item);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter before the activity is torn down.
        adapter.release();
        super.onDestroy();
    }
}
