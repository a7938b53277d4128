/*
 * Robolectric tests that drive screens by clicks and check what each one starts, returns or saves.
 * Each flow builds an activity, clicks a view, takes the next started intent from a shadow and,
 * when the flow continues, builds the target activity from that intent. Work done in the
 * background is waited on with await, and posted main-thread work is run by idling the looper.
 */
package app.dispatch;

import static backend.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.videoclip.MainActivity;
import com.videoclip.VideoClipActivity;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.editlib.ChangeIconSelectActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.RecordingWallpaperManager;
import com.welrovan.os14.launcher.guide.SetDefaultLauncherActivity;
import com.welrovan.select.activities.InstalledApps;
import com.welrovan.toolboxlib.ToolboxLibActivity;
import com.welrovan.toolboxlib.views.ToolboxWeatherView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The screens whose clicks and loads run through the app.* click and load dispatchers. */
@RunWith(RobolectricTestRunner.class)
public class DispatchedScreensTest {
    /**
     * Holds the picked source files for each test. JUnit deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theSideBarsWeatherCardShowsThePlaceChosenOnTheWeatherScreenAndItsClockOpensTheAlarms() {
        // setup runs the launcher through create, start and resume, so its views exist and can be
        // clicked.
        Launcher host = Robolectric.buildActivity(Launcher.class).setup().get();
        ToolboxWeatherView card = host.findViewById(R.id.weather_card);
        // Until a place has been saved, the card shows the no-place text.
        assertEquals(host.getString(R.string.weather_no_place), card.getText().toString());

        card.performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts.
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), started.getComponent().getClassName());
        // The weather screen is built from the intent the card fired, so it receives the same
        // extras.
        WidgetWeatherActivity weather = Robolectric.buildActivity(WidgetWeatherActivity.class, started).setup().get();
        ((EditText) weather.findViewById(R.id.weather_place)).setText("Oslo");
        weather.findViewById(R.id.weather_save).performClick();
        // Runs the work posted by the save click so the card updates before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(weather.isFinishing());
        // With a place saved but no weather fetched, the card shows the place name, a line break,
        // then the no-data text.
        assertEquals("Oslo\n" + host.getString(R.string.weather_no_data), card.getText().toString());
        host.findViewById(R.id.weather_clock).performClick();
        // The clock inside the card opens the system alarm list, not the weather screen.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(host.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void setDefaultLauncherOpensTheHomeChoiceAndCloses() {
        SetDefaultLauncherActivity guide = Robolectric.buildActivity(SetDefaultLauncherActivity.class).setup().get();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // Clicking the guide's only content view asks the system for the home-app setting and
        // closes the guide.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void pickedVideoOpensTheClipScreenWhichSavesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 50,000 zero bytes ending in 7, so a copy that is truncated or padded fails the byte
        // comparison.
        byte[] video = new byte[50000];
        video[49999] = 7;
        File source = tmp.newFile("v.mp4");
        Files.write(source.toPath(), video);
        // Delivers the picked file to main as a successful GET_CONTENT result, which makes it
        // start the clip screen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent clip = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoClipActivity.class.getName(), clip.getComponent().getClassName());

        VideoClipActivity clipScreen = Robolectric.buildActivity(VideoClipActivity.class, clip).setup().get();
        ViewGroup views = (ViewGroup) ((ViewGroup) clipScreen.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 starts the save. The save copies the file in the background and reports 100 on
        // the progress bar when it finishes.
        views.getChildAt(2).performClick();
        await(() -> clipScreen.getBinding().progressBar.getProgress() == 100);
        File[] saved = clipScreen.getExternalFilesDir("clips").listFiles();
        assertEquals(1, saved.length);
        // The one saved clip must match the source byte for byte.
        assertArrayEquals(video, Files.readAllBytes(saved[0].toPath()));

        // Child 0 closes the clip screen.
        views.getChildAt(0).performClick();
        assertTrue(clipScreen.isFinishing());
    }

    /**
     * Native graphics mode is needed so the PNG is really encoded and later decoded with its true
     * size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSideBarsWallpaperPickerSetsTheTappedWallpaper() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // A 3x5 PNG named 42.img in the launcher's wallpapers folder gives the picker one entry to
        // show.
        File wallpaper = new File(launcher.getExternalFilesDir("wallpapers"), "42.img");
        try (FileOutputStream out = new FileOutputStream(wallpaper)) {
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The side-bar button opens the picker for a result, so the request is read from
        // getNextStartedActivityForResult.
        launcher.findViewById(R.id.side_bar_wallpapers).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        ToolboxLibActivity picker = Robolectric.buildActivity(ToolboxLibActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup scroll = (ViewGroup) root.getChildAt(0);

        ((ViewGroup) scroll.getChildAt(0)).getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        // The picker returns the tapped file's absolute path under "wallpaper_item" and finishes.
        assertEquals(wallpaper.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("wallpaper_item"));
        // Passes the picker's result back to the launcher, which sets the wallpaper. A height of 5
        // shows that the 3x5 file was the bitmap applied.
        shadowOf(launcher).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(5, RecordingWallpaperManager.wallpaper.getHeight());
    }

    @Test
    public void iconSelectListsTheLaunchableAppsAndReturnsThePick() throws Exception {
        // Registers a launchable app labelled Alpha, so the list has at least one known row.
        ComponentName alpha = InstalledApps.install("com.example.alpha", "Alpha");
        ChangeIconSelectActivity select = Robolectric.buildActivity(ChangeIconSelectActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // The list fills in the background, so the test waits until it has rows.
        await(() -> list.getAdapter().getCount() > 0);
        int position = 0;
        // Other installed apps may also be listed, so Alpha's row is found by its label.
        while (!"Alpha".contentEquals((CharSequence) list.getAdapter().getItem(position))) {
            position++;
        }

        list.performItemClick(null, position, position);

        // The click returns Alpha's component under "component" and closes the screen.
        assertEquals(alpha, shadowOf(select).getResultIntent().getParcelableExtra("component"));
        assertTrue(select.isFinishing());
    }
}
