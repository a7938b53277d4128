package com.tortadex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortadex.LiveEffectItem;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.video.VideoFragmentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.video.SurfaceVideoPlayer;
import f5.FavoriteDb;
import z5.WallpaperPrefs;

/**
 * Stand-in for the GL surface that draws a live wallpaper's layers, drawn here with plain views:
 * a parallax layer's images (the files of its folder, in name order, back to front) shift with
 * the device tilt, each further than the one behind it (unless pref_parallax_enabled is off); a
 * video layer plays, looping, through SurfaceVideoPlayer, which is released on detach.
 */
public class LiveEffectSurfaceView extends FrameLayout implements SensorEventListener {
    private static final float SHIFT_PER_LAYER = 6f;
    private final ArrayList<View> layers = new ArrayList<>();
    private SurfaceVideoPlayer player;

    public LiveEffectSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveEffectItems(ArrayList<LiveEffectItem> items) {
        release();
        removeAllViews();
        layers.clear();
        for (LiveEffectItem item : items == null ? new ArrayList<LiveEffectItem>() : items) {
            if (item instanceof ParallaxItem) {
                addParallax((ParallaxItem) item);
            } else if (item instanceof VideoFragmentItem) {
                addVideo((VideoFragmentItem) item);
            }
        }
    }

    private void addParallax(ParallaxItem item) {
        item.loadConfig(getContext());
        File[] files = new File(FavoriteDb.getWallpaperDir(getContext(), item.getName()), item.getFileName()).listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        for (File file : files) {
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap == null) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(bitmap);
            int i = layers.size();
            if (item.enabledScales != null && i < item.enabledScales.length && item.enabledScales[i]) {
                float scale = item.scaleUps[i] ? 1.1f : 0.9f;
                image.setScaleX(scale);
                image.setScaleY(scale);
            }
            layers.add(image);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void addVideo(VideoFragmentItem item) {
        SurfaceView surface = new SurfaceView(getContext());
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        File file = new File(item.getFilePath());
        if (!file.isAbsolute()) {
            file = new File(FavoriteDb.getWallpaperDir(getContext(), item.getName()), item.getFilePath());
        }
        player = new SurfaceVideoPlayer(surface);
        player.prepare();
        try {
            player.load(getContext(), file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The video layer's player, null without one (or once released). */
    public SurfaceVideoPlayer getPlayer() {
        return player;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        release();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!WallpaperPrefs.getPrefs(getContext()).getBoolean("pref_parallax_enabled", true)) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).setTranslationX(-event.values[0] * SHIFT_PER_LAYER * density * i);
            layers.get(i).setTranslationY(event.values[1] * SHIFT_PER_LAYER * density * i);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
