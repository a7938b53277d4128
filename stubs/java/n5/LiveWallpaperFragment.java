package n5;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import f5.EffectItemLoader;
import w5.WallpaperRenderer;

/**
 * Stand-in for the fragment that hosts the live wallpaper's GL (libGDX) surface: it has no view,
 * only the stand-in renderer and its loader, ready from construction. The no-argument constructor
 * lets the fragment manager rebuild it when the activity is recreated.
 */
public class LiveWallpaperFragment extends Fragment {
    private final WallpaperRenderer renderer = new WallpaperRenderer();
    private final EffectItemLoader itemLoader = new EffectItemLoader();

    public LiveWallpaperFragment() {
    }

    public LiveWallpaperFragment(AppCompatActivity activity) {
    }

    public WallpaperRenderer getRenderer() {
        return renderer;
    }

    public EffectItemLoader getItemLoader() {
        return itemLoader;
    }
}
