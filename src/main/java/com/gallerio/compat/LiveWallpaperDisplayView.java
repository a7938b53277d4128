/*
 * Hosts the saved live wallpaper behind the launcher when its context is the Launcher activity; in
 * any other context it only paints a black background. The constructor adds a fragment to the
 * layout's container and waits for that fragment's onCreate before it takes the renderer and item
 * loader and loads the effect items. The fields renderer, itemLoader and mesh stay null until
 * then. While the view is attached, a default-preferences listener reloads the items when the
 * wallpaper name changes. It also hands the new wallpaper's preview bitmap to the blur provider.
 */
package com.gallerio.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Launcher;
import com.tortadex.LiveEffectItem;
import com.tortadex.image3dmesh.Image3dMeshItem;
import com.tortadex.views.LiveEffectSurfaceView;

import f5.FavoriteDb;

import app.blur.BlurWallpaperProvider;

import z5.WallpaperPrefs;

import java.io.File;
import java.util.ArrayList;

public class LiveWallpaperDisplayView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    LiveEffectSurfaceView surfaceView;
    w5.WallpaperRenderer renderer;
    n5.LiveWallpaperFragment wallpaperFragment;
    f5.EffectItemLoader itemLoader;

    SharedPreferences preferences;
    y6.MeshModel mesh;

    public LiveWallpaperDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWallpaperDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_wallpaper_display_view, this);

        surfaceView = findViewById(R.id.surface_view);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only a Launcher host gets the fragment and listener setup; the cast to AppCompatActivity
        // below relies on that context being one.
        if (getContext() instanceof Launcher) {
            final String wallpaperName = WallpaperPrefs.getLiveWallpaperName(context);
            final int wallpaperType = WallpaperPrefs.getPrefs(context).getInt("pref_live_wallpaper_type", 0);
            // An empty saved name hides the view and creates no fragment, so renderer and
            // itemLoader remain null.
            if (!TextUtils.isEmpty(wallpaperName)) {
                setVisibility(VISIBLE);
                final AppCompatActivity activity = (AppCompatActivity) getContext();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction;
                if (wallpaperFragment != null) {
                    wallpaperFragment = new n5.LiveWallpaperFragment(activity);
                    transaction = fragmentManager.beginTransaction()
                            .replace(R.id.child_fragment_container, wallpaperFragment);
                } else {
                    wallpaperFragment = new n5.LiveWallpaperFragment(activity);
                    transaction = fragmentManager.beginTransaction()
                            .add(R.id.child_fragment_container, wallpaperFragment);
                }
                // commit() runs asynchronously, so the fragment has not been created yet; the
                // observer added next still gets onCreate, because a lifecycle replays the events
                // up to its current state to a new observer.
                transaction.commit();
                wallpaperFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public final void onCreate(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onCreate(owner);
                        // The fragment's renderer and loader can only be read here, once the
                        // fragment itself has been created.
                        renderer = wallpaperFragment.getRenderer();
                        itemLoader = wallpaperFragment.getItemLoader();
                        Context c = getContext();
                        ArrayList<LiveEffectItem> items = FavoriteDb.getLiveEffectItems(c,
                                wallpaperType, wallpaperName);
                        boolean rendererItems = FavoriteDb.hasRendererItems(items);
                        // A list holding renderer items goes to the fragment's loader, and the
                        // surface view is then given null instead of the list; otherwise the
                        // surface view gets the whole list.
                        if (rendererItems) {
                            itemLoader.loadItems(items);
                        }
                        surfaceView.setLiveEffectItems(rendererItems ? null : items);
                        String rootPath = FavoriteDb.getWallpaperDir(activity, wallpaperName);
                        // Only the first Image3dMeshItem sets a mesh, because of the break. For
                        // example, a root of "/w/sky" and a folder name of "mesh" build the folder
                        // "/w/sky/mesh".
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) instanceof Image3dMeshItem) {
                                String meshFolder = rootPath + File.separator + ((Image3dMeshItem) items.get(j)).getFolderName();
                                mesh = new y6.MeshModel(activity, meshFolder);
                                renderer.setMesh(mesh);
                                break;
                            }
                        }
                    }

                    @Override
                    public final void onStart(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStart(owner);
                    }

                    @Override
                    public final void onResume(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                    }

                    @Override
                    public final void onPause(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                    }

                    @Override
                    public final void onStop(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStop(owner);
                    }

                    @Override
                    public final void onDestroy(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onDestroy(owner);
                    }
                });
            } else {
                setVisibility(GONE);
            }
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so no preference
        // callbacks arrive while the view is detached.
        if (getContext() instanceof Launcher) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getContext() instanceof Launcher) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the name key reacts; the type is read from the same preferences at that
        // moment.
        if (TextUtils.equals(key, "pref_live_wallpaper_name")) {
            String wallpaperName = sharedPreferences.getString(key, "");
            int wallpaperType = sharedPreferences.getInt("pref_live_wallpaper_type", 0);
            // The wallpaper chosen now is shown at once, as the constructor shows the saved one.
            ArrayList<LiveEffectItem> items = FavoriteDb.getLiveEffectItems(getContext(), wallpaperType, wallpaperName);
            boolean rendererItems = FavoriteDb.hasRendererItems(items);
            // itemLoader is null until the fragment's onCreate has run, and renderer items are not
            // loaded while it is null.
            if (rendererItems && itemLoader != null) {
                itemLoader.loadItems(items);
            }
            surfaceView.setLiveEffectItems(rendererItems ? null : items);
            // Visibility follows the name: an empty name hides the view, as in the constructor.
            setVisibility(TextUtils.isEmpty(wallpaperName) ? GONE : VISIBLE);
            try {
                final String previewImageFilePath = FavoriteDb.getPreviewImagePath(getContext(), wallpaperName);
                // A missing or unreadable preview file gives a null bitmap, which is skipped; any
                // exception is swallowed so that the listener never throws.
                Bitmap bitmap = BitmapFactory.decodeFile(previewImageFilePath, null);
                if (bitmap != null) {
                    BlurWallpaperProvider.getInstance(getContext()).setWallpaperBitmap(bitmap);
                }
            } catch (Exception e) {
            }
        }
    }
}
