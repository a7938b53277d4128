/*
 * Serializable holder with public fields. getLiked and setLiked read and write the same favorite
 * field, so both names always agree.
 */
package model;

import java.io.Serializable;

/**
 * A store wallpaper: its image url, its local file once downloaded, its group and its likes.
 */
public class LikeableItem implements Serializable {
    public String id;
    public int groupId;
    public String url;
    public String path;
    /** The image's size in bytes as the store gives it, for the download progress; 0 if unknown. */
    public long size;
    public boolean favorite;
    public int likeCount;

    /**
     * Drops only the two location strings; id, group, counts and flags stay, so the item still
     * identifies its wallpaper.
     */
    public void release() {
        path = null;
        url = null;
    }

    /** The detail screen's name for favorite. */
    public boolean getLiked() {
        return favorite;
    }

    public void setLiked(boolean liked) {
        favorite = liked;
    }
}
