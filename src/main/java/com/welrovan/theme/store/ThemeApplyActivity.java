/*
 * Detail screen for one ThemeItem passed as "theme_data"; without that extra it closes at once.
 * The preview comes from the first source available: the installed package's icon, then the item's
 * url loaded with Glide, then the "preview" extra handed to Request, and finally a placeholder.
 * Apply stores the item's package name under "applied_theme" in this class's own preferences file,
 * shows a toast, and closes.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.lib.request.Request;
import com.welrovan.theme.R;

import binding.ThemeDetailLayoutBinding;
import graphics.PlaceholderDrawable;
import model.ThemeItem;

/**
 * Shows one theme ("theme_data"; its icon on "theme_icon_bg_color" when it is an installed
 * package, else its preview: its url, or the store list's preview zip, "preview") and applies it:
 * the theme's package is saved as the applied theme.
 */
public class ThemeApplyActivity extends AppCompatActivity {
    private static final String PREFS = "theme_apply";

    /** The package of the applied theme, or null for the built-in one. */
    public static String getAppliedTheme(Context context) {
        // Stays null until apply has been pressed.
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString("applied_theme", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeDetailLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.theme_detail_layout);
        ThemeItem item = (ThemeItem) getIntent().getSerializableExtra("theme_data");
        if (item == null) {
            finish();
            return;
        }
        binding.title.setText(item.title);
        // Optional, and used only as the background behind an installed icon.
        Integer color = (Integer) getIntent().getSerializableExtra("theme_icon_bg_color");
        Drawable icon = null;
        try {
            // A null package becomes an empty name, which matches no installed package, so the
            // lookup fails and falls through to the preview branches.
            icon = getPackageManager().getApplicationIcon(item.packageName == null ? "" : item.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the preview below
        }
        if (icon != null) {
            if (color != null) {
                binding.preview.setBackgroundColor(color);
            }
            binding.preview.setImageDrawable(icon);
        } else if (item.url != null) {
            Glide.with(this).load(item.url).placeholder(new PlaceholderDrawable(this)).into(binding.preview);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("preview"))) {
            Request.Companion.setPreview(this, binding.preview, item.title, getIntent().getStringExtra("preview"));
        } else {
            binding.preview.setImageDrawable(new PlaceholderDrawable(this));
        }
        binding.applyButton.setOnClickListener(v -> {
            // ThemePreviewActivity compares this saved package with its items' packages in
            // onResume.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("applied_theme", item.packageName).apply();
            Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
