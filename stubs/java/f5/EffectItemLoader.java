package f5;

import com.tortadex.LiveEffectItem;

import java.util.ArrayList;

import w5.WallpaperRenderer;

/**
 * Stand-in for the GL renderer's layer loader (see WallpaperRenderer): hands the layers to the
 * renderer.
 */
public class EffectItemLoader {
    private final WallpaperRenderer renderer;

    public EffectItemLoader(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    public void loadItems(ArrayList<LiveEffectItem> items) {
        renderer.getItems().clear();
        renderer.getItems().addAll(items);
    }
}
