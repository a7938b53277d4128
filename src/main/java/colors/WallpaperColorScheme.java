/*
 * Two static lists shared by all callers; the getters hand out the live lists rather than copies,
 * so a change made through either is seen everywhere.
 */
package colors;

import java.util.ArrayList;
import java.util.List;

/**
 * Tonal palette taken from the wallpaper: background (neutral) and foreground (accent) tones.
 * The lists stay empty until a palette is computed; callers check IconCache.getColorScheme first.
 */
public class WallpaperColorScheme {
    static final List<Integer> sBackground = new ArrayList<>();
    static final List<Integer> sForeground = new ArrayList<>();

    public static List<Integer> getBackgroundColors() {
        return sBackground;
    }

    public static List<Integer> getForegroundColors() {
        return sForeground;
    }
}
