package colorscheme;

import java.util.List;

/**
 * The same wallpaper palette as colors.WallpaperColorScheme, under its neutral/accent names.
 */
public class WallpaperColorScheme {
    public static List getNeutralColors() {
        return colors.WallpaperColorScheme.getBackgroundColors();
    }

    public static List getAccentColors() {
        return colors.WallpaperColorScheme.getForegroundColors();
    }
}
