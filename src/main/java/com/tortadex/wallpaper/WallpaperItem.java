/*
 * Describes one wallpaper and is passed between screens as a Serializable. Everything but the like
 * count and the like flag is fixed at construction. The type tells whether preview holds a URL or
 * a local file path.
 */
package com.tortadex.wallpaper;

import java.io.Serializable;

/**
 * A wallpaper of the gallery: one entry of the backend's catalog (type 1, parallax) or one the
 * device holds in its wallpaper folder (type 8, "mine"). A pro item needs prime; a marked one is
 * flagged by the catalog (its names are saved with WallpaperPrefs.setMarkedWallpapers).
 */
public class WallpaperItem implements Serializable {
    public static final int TYPE_PARALLAX = 1;
    /**
     * Marks wallpapers held on the device, whose preview is a file path rather than a URL.
     */
    public static final int TYPE_MINE = 8;

    /**
     * Every field except likeCount and favorite is set once, in the constructor.
     */
    private final String name;
    private final String preview;
    private final String zip;
    private final int type;
    private final boolean pro;
    private final boolean marked;
    private int likeCount;
    private boolean favorite;

    public WallpaperItem(String name, String preview, String zip, int type, boolean pro, boolean marked) {
        this.name = name;
        this.preview = preview;
        this.zip = zip;
        this.type = type;
        this.pro = pro;
        this.marked = marked;
    }

    public String getName() {
        return name;
    }

    /** URL of the zip holding the preview image "<name>.png" (Request.setPreview), or a file path. */
    public String getPreview() {
        return preview;
    }

    /** URL of the zip holding the wallpaper's folder (config.json and its layers' files). */
    public String getZip() {
        return zip;
    }

    public int getType() {
        return type;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isMarked() {
        return marked;
    }

    /** The key its like is saved under in the favourites store: its name. */
    public String getKey() {
        return name;
    }

    /** Its likes as the catalog counts them (it lists none: 0). */
    public int getLikeCount() {
        return likeCount;
    }

    /** What the favourites store holds for it (FavoriteDb.getFavoriteInfo): whether it is liked. */
    public void setFavoriteInfo(boolean favorite) {
        this.favorite = favorite;
    }
}
