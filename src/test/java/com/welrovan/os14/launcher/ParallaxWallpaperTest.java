/*
 * Tests the wallpaper gallery reached from the home screen's parallax wallpaper widget, using a
 * backend rule that serves files written in setUp. setUp writes a two-entry catalog with one free
 * and one pro entry, builds lake.zip in memory from a config, a per-layer scale file and two PNG
 * layers, and adds a wallpaper folder on the device. openGallery taps the widget, clears the
 * gallery's static wallpaper list, builds the activity from the started intent and waits until
 * three entries have loaded. The tests then bind and tap cells through the adapters directly, and
 * check the saved preferences, the widget's effect surface or the purchase screen.
 */
package com.welrovan.os14.launcher;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerio.compat.LiveWallpaperDisplayView;
import com.gallerio.compat.ParallaxWallpaperActivity;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.video.VideoFragmentItem;
import com.tortadex.views.LiveEffectSurfaceView;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.os14.widget.ParallaxWallpaperDisplayWidgetView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import backend.TestBackend;

/**
 * The wallpaper gallery from the home screen's widget, against the backend stand-in: it lists the
 * catalog and the device's own wallpapers; a free one chosen is fetched, saved and shown by the
 * home screen; a pro one opens the purchase screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public TestBackend backend = new TestBackend();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Read permissions are granted up front so the gallery can list the device's own
        // wallpapers without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES");
        // Catalog order sets the list positions the tests tap: lake, which is free, at 0 and city,
        // which is pro, at 1.
        backend.write("config/wallpaper_3/1.json", "{\"version\":1,\"nodes\":["
                + "{\"name\":\"lake\",\"preview\":\"\",\"resources\":{\"zip\":\"https://res.example/wp/lake.zip\",\"pro\":false,\"marked\":true}},"
                + "{\"name\":\"city\",\"preview\":\"\",\"resources\":{\"zip\":\"https://res.example/wp/city.zip\",\"pro\":true}}]}");
        // lake.zip: a parallax layer of two images, the front one scaled up by cfg.txt.
        ParallaxItem layer = new ParallaxItem("lake");
        // Points the layer at the "layers" folder, so its images are the layers/0.png and
        // layers/1.png entries written below.
        layer.setFileName("layers");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            entry(out, "config.json", ("{\"items\":[" + layer.toJson() + "]}").getBytes(StandardCharsets.UTF_8));
            // The flags are indexed by layer, so only the second layer is scaled; the first test
            // expects that layer at a scale of 1.1.
            entry(out, "cfg.txt", "{\"enableScale\":[false,true],\"scaleUp\":[false,true]}".getBytes(StandardCharsets.UTF_8));
            entry(out, "layers/0.png", png());
            entry(out, "layers/1.png", png());
        }
        backend.write("wp/lake.zip", zip.toByteArray());
        // A wallpaper of the device's own.
        File mine = new File(context.getFilesDir(), "wallpapers/mine1/config.json");
        mine.getParentFile().mkdirs();
        Files.write(mine.toPath(), "{\"items\":[]}".getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 transparent image: its content does not matter as long as it decodes as a PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /** The gallery opened by a tap on the home screen's wallpaper widget. */
    private ParallaxWallpaperActivity openGallery(Launcher launcher, View widget) throws Exception {
        widget.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ParallaxWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // wallpapers is static and so outlives activities and tests; clearing it first means the
        // wait for 3 entries (two from the catalog, one of the device's own) counts only this
        // load.
        ParallaxWallpaperActivity.wallpapers.clear();
        ParallaxWallpaperActivity gallery = Robolectric.buildActivity(ParallaxWallpaperActivity.class, intent).setup().get();
        await(() -> ParallaxWallpaperActivity.wallpapers.size() == 3);
        return gallery;
    }

    private static RecyclerView list(ParallaxWallpaperActivity gallery, int type) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("wallpaper_type") == type) {
                // Assumes each list fragment's root view holds its RecyclerView as the first
                // child.
                return (RecyclerView) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    /** Binds the list's cell at position and taps it. */
    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a holder by hand avoids needing the RecyclerView to be laid out;
        // view type 0 is passed for every position.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static View parallaxWidget(Launcher launcher) {
        for (View v : LauncherTest.widgets(launcher)) {
            if (v instanceof ParallaxWallpaperDisplayWidgetView) return v;
        }
        throw new AssertionError("no wallpaper widget");
    }

    private static LiveEffectSurfaceView surface(View widget) {
        LiveWallpaperDisplayView display = widget.findViewById(R.id.live_wallpaper_display);
        assertEquals(View.VISIBLE, display.getVisibility());
        return display.findViewById(R.id.surface_view);
    }

    @Test
    public void chosenFreeParallaxWallpaperIsShownByTheHomeScreenAndFollowsTheTilt() throws Exception {
        Launcher launcher = LauncherTest.start();
        LauncherTest.addFromWidgetsView(launcher, context.getString(R.string.widget_parallax_wallpaper));
        ParallaxWallpaperActivity gallery = openGallery(launcher, parallaxWidget(launcher));
        RecyclerView parallax = list(gallery, WallpaperItem.TYPE_PARALLAX);
        assertEquals(2, parallax.getAdapter().getItemCount());
        assertEquals(1, list(gallery, WallpaperItem.TYPE_MINE).getAdapter().getItemCount());

        tap(parallax, 0);
        // The gallery finishes only after the chosen wallpaper has been fetched and saved, so the
        // preference checks wait on this.
        await(gallery::isFinishing);
        assertEquals("lake", z5.WallpaperPrefs.getLiveWallpaperName(context));
        assertEquals(1, z5.WallpaperPrefs.getPrefs(context).getInt("pref_live_wallpaper_type", 0));

        // The running home screen shows it, and so does the next one.
        for (Launcher home : new Launcher[]{launcher, LauncherTest.start()}) {
            LiveEffectSurfaceView surface = surface(parallaxWidget(home));
            assertEquals(2, surface.getChildCount());
            assertEquals(1.1f, surface.getChildAt(1).getScaleX(), 0.001f);
            Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            // An accelerometer reading of (2, 1, 9) tilts the device; the back layer stays still
            // while the front layer shifts.
            surface.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{2f, 1f, 9f}).build());
            assertEquals(0f, surface.getChildAt(0).getTranslationX(), 0f);
            assertNotEquals(0f, surface.getChildAt(1).getTranslationX(), 0f);
        }
    }

    @Test
    public void proWallpaperWithoutPrimeOpensThePurchaseScreenAndSavesNothing() throws Exception {
        Launcher launcher = LauncherTest.start();
        LauncherTest.addFromWidgetsView(launcher, context.getString(R.string.widget_parallax_wallpaper));
        ParallaxWallpaperActivity gallery = openGallery(launcher, parallaxWidget(launcher));

        tap(list(gallery, WallpaperItem.TYPE_PARALLAX), 1);
        // The pro entry starts the purchase screen instead of downloading, and the gallery stays
        // open.
        assertEquals(PrimeSubsectionActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", z5.WallpaperPrefs.getLiveWallpaperName(context));
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void withTheServerStoppedMineStillListsTheDevicesOwnWallpaper() throws Exception {
        // With the server stopped the catalog fetch cannot succeed, yet the device's own wallpaper
        // must still be listed; the activity here is built without the widget's intent.
        backend.server.stop(0);
        ParallaxWallpaperActivity.wallpapers.clear();
        ParallaxWallpaperActivity gallery = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        await(() -> list(gallery, WallpaperItem.TYPE_MINE).getAdapter().getItemCount() == 1);
    }

    @Test
    public void videoLayerPlaysLoopingAndIsReleasedOnDetach() throws Exception {
        File video = tmp.newFile("clip.mp4");
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare the empty file at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoFragmentItem item = new VideoFragmentItem();
        item.setFilePath(video.getPath());
        Launcher launcher = LauncherTest.start();
        LiveEffectSurfaceView surface = new LiveEffectSurfaceView(launcher, null);
        ((FrameLayout) launcher.findViewById(android.R.id.content)).addView(surface);
        ArrayList<com.tortadex.LiveEffectItem> items = new ArrayList<>(List.of(item));
        surface.setLiveEffectItems(items);
        // Running the main looper lets the posted prepare and start steps take place before the
        // player state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        android.media.MediaPlayer player = surface.getPlayer().getPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        ((ViewGroup) surface.getParent()).removeView(surface);
        // Removing the view from its parent must release the player, which leaves it in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
