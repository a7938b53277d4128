/*
 * Holds only the category's name, set once in the constructor.
 */
package i5;

/**
 * A category of the wallpaper catalog.
 */
public class WallpaperCategory {
    private final String name;

    public WallpaperCategory(String name) {
        this.name = name;
    }
}
