/*
 * Robolectric tests for the local theme screen: which themes it lists, how applying one moves the
 * selection mark, and which preview image the adapter shows. Helpers install packages into the
 * shadow package manager, build minimal ThemeItems, and render adapter cells fresh for each check.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import model.ThemeItem;

/** The local themes: listing, applying, and the adapter's previews. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager so the theme screen can find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Fills package name, id and title with the same value. No path is set.
     */
    private static ThemeItem theme(String packageName) {
        ThemeItem item = new ThemeItem();
        item.packageName = packageName;
        item.id = packageName;
        item.title = packageName;
        return item;
    }

    /**
     * Builds a new cell each call, so it reflects the adapter's data at that moment instead of
     * reusing a stale view.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void installedThemeIsListedAndApplyingItMarksItSelected() {
        install("com.t.ios");
        ActivityController<ThemePreviewActivity> controller = Robolectric.buildActivity(ThemePreviewActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.grid);
        // The screen lists two entries: one at index 0, marked selected before anything is
        // applied, and the installed theme at index 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.theme_selected).getVisibility());

        cell(grid, 1).findViewById(R.id.theme_thumb).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        // Tapping a thumbnail opens the apply screen with the ThemeItem under "theme_data".
        assertEquals("com.t.ios", ((ThemeItem) open.getSerializableExtra("theme_data")).packageName);
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();
        View button = apply.findViewById(R.id.apply_button);
        // The button must be laid out at least at its minimum height, so it is not cut off.
        assertTrue("Apply shows whole", button.getHeight() >= button.getMinimumHeight());
        button.performClick();
        assertTrue(apply.isFinishing());
        // Applying stores the package as the current theme and closes the apply screen.
        assertEquals("com.t.ios", ThemeApplyActivity.getAppliedTheme(context));

        // Pausing and resuming makes the list re-read the applied theme, which moves the selection
        // mark from entry 0 to entry 1.
        controller.pause().resume();
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.theme_selected).getVisibility());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.theme_selected).getVisibility());

        controller.get().findViewById(R.id.store_button).performClick();
        // The store button opens the theme store's tab host.
        assertEquals(KKStoreTabHostActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localPreviewFileIsNotHiddenByTheBuiltInPreviewOfItsPackage() throws Exception {
        File file = tmp.newFile("local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30x30 PNG stands for a theme's own preview file.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The package name ends like the installed theme's, so a built-in preview could match it,
        // and the path must take precedence.
        ThemeItem item = theme("com.other.ios");
        item.path = file.getPath();
        ArrayList<ThemeItem> items = new ArrayList<>();
        items.add(item);
        ThemePreviewAdapter adapter = new ThemePreviewAdapter(context, items);
        ImageView image = adapter.getView(0, null, null).findViewById(R.id.theme_thumb);
        // A width of 30 proves the image came from the file, not from a built-in drawable.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void builtInPreviewOfAKnownPackageEndingComesFromTheApp() {
        // An installed package with that ending and no path shows a built-in preview. Its width of
        // 9 differs from the 30 px file above.
        install("com.x.ios");
        ArrayList<ThemeItem> items = new ArrayList<>();
        items.add(theme("com.x.ios"));
        ImageView builtIn = new ThemePreviewAdapter(context, items).getView(0, null, null).findViewById(R.id.theme_thumb);
        assertEquals(9, ((BitmapDrawable) builtIn.getDrawable()).getBitmap().getWidth());
    }
}
