package com.tortadex;

/**
 * One layer of a live wallpaper: parallax images, a video, a 3D mesh. A wallpaper is a list of
 * them (FavoriteDb.getLiveEffectItems).
 */
public abstract class LiveEffectItem {
}
