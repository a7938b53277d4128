package f5;

import com.tortadex.LiveEffectItem;

import java.util.ArrayList;

/**
 * Stand-in for the GL renderer's layer loader (see w5.WallpaperRenderer): with no GL renderer it
 * loads nothing.
 */
public class EffectItemLoader {
    public void loadItems(ArrayList<LiveEffectItem> items) {
    }
}
