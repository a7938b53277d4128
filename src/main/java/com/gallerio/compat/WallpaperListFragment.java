/*
 * Lists the items of its own type in a three-column grid with a centered status text.
 * setWallpapers and setLoadState may run before the view exists: they keep their input, and
 * onCreateView replays the state while the adapter reads the kept items. Tapping a cell runs
 * choose, which opens the purchase screen, applies a wallpaper already present, or downloads it on
 * a pool thread and applies it on the main thread.
 */
package com.gallerio.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lib.request.PrefUtils;
import com.lib.request.Request;
import com.lib.request.util.ThreadPoolUtils;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;

import java.io.File;
import java.util.ArrayList;

import b6.PrimeStatus;
import f5.FavoriteDb;
import z5.WallpaperPrefs;

/**
 * The wallpapers of one type (1 parallax, from the catalog; 8 mine, on the device) in a grid. A pro
 * item without prime opens the purchase screen; any other is fetched into its folder when the
 * device lacks it, saved as the live wallpaper, and the gallery closes onto the home screen.
 */
public class WallpaperListFragment extends Fragment {
    private final ArrayList<WallpaperItem> items = new ArrayList<>();
    /**
     * Starts at 2, so the status text stays hidden until a caller reports loading or failure.
     */
    private int loadState = 2;
    private TextView stateView;
    /**
     * Null while there is no view; the setters check it before touching the grid.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public WallpaperListFragment() {
    }

    /** Kept in the arguments, so a fragment restored after recreation keeps its type. */
    public void setWallpaperType(int type) {
        Bundle args = new Bundle();
        args.putInt("wallpaper_type", type);
        setArguments(args);
    }

    private int getWallpaperType() {
        // Without arguments the type is parallax, so a fragment never given setWallpaperType shows
        // parallax items.
        return getArguments() == null ? WallpaperItem.TYPE_PARALLAX : getArguments().getInt("wallpaper_type");
    }

    /** Whether the home screen's parallax layers follow the device tilt. */
    public void setParallaxEnabled(boolean enabled) {
        WallpaperPrefs.getPrefs(requireContext()).edit().putBoolean("pref_parallax_enabled", enabled).apply();
    }

    /** 0 loading, 1 failed, 2 loaded. */
    public void setLoadState(int state) {
        loadState = state;
        if (stateView != null) {
            // Any state but 0 picks the failure text, 2 included, but 2 also hides the view.
            stateView.setText(state == 0 ? R.string.wallpaper_loading : R.string.wallpaper_load_failed);
            stateView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        }
    }

    public void setWallpapers(ArrayList<WallpaperItem> wallpapers) {
        items.clear();
        // Filters on every call, keeping list order; e.g. two parallax items and one mine item
        // leave two in a parallax tab.
        for (WallpaperItem item : wallpapers) {
            if (item.getType() == getWallpaperType()) {
                items.add(item);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout cell = new LinearLayout(parent.getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                // Each cell is a third of the screen width and its preview 1.5 times as tall, e.g.
                // 360 by 540 pixels on a screen 1080 wide.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size * 3 / 2));
                cell.addView(new TextView(parent.getContext()));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final WallpaperItem item = items.get(position);
                LinearLayout cell = (LinearLayout) holder.itemView;
                ImageView preview = (ImageView) cell.getChildAt(0);
                // Mine items load their preview from a local file; the others go through Request's
                // preview loader with the item's name.
                if (item.getType() == WallpaperItem.TYPE_MINE) {
                    Glide.with(preview).load(new File(item.getPreview())).into(preview);
                } else {
                    Request.Companion.setPreview(preview.getContext(), preview, item.getName(), item.getPreview());
                }
                ((TextView) cell.getChildAt(1)).setText(item.isPro() ? item.getName() + " · PRO" : item.getName());
                // Set on every bind, so a recycled cell always chooses the item it shows now.
                cell.setOnClickListener(v -> choose(item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        root.addView(list);
        stateView = new TextView(context);
        root.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Replays a state set before the view existed, e.g. a failure reported while off screen.
        setLoadState(loadState);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these null the setters skip view work until the view is recreated, and the old
        // views are not held.
        stateView = null;
        adapter = null;
    }

    private void choose(final WallpaperItem item) {
        final FragmentActivity activity = requireActivity();
        if (item.isPro() && !PrimeStatus.isPrimeUser) {
            startActivity(new Intent(activity, PrimeSubsectionActivity.class));
            return;
        }
        final Context app = activity.getApplicationContext();
        final String dir = FavoriteDb.getWallpaperDir(app, item.getName());
        // A config.json in the wallpaper's folder counts as already downloaded, so no fetch is
        // made.
        if (new File(dir, "config.json").isFile()) {
            apply(activity, item);
            return;
        }
        // Made here, on the main thread, so the download thread can post apply back to it.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtils.execute(() -> {
            try {
                PrefUtils.Companion.downloadZip(item.getZip(), dir);
                main.post(() -> apply(activity, item));
            } catch (Exception e) {
                Log.w("WallpaperList", "download of " + item.getName() + " failed", e);
            }
        });
    }

    private static void apply(FragmentActivity activity, WallpaperItem item) {
        // Static and given the activity, so it never touches the fragment, which may be detached
        // once a download ends.
        WallpaperPrefs.setLiveWallpaper(activity, item.getName(), item.getType());
        activity.finish();
    }
}
