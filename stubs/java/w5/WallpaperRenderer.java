package w5;

import com.tortadex.LiveEffectItem;

import java.util.ArrayList;

import y6.MeshModel;

/**
 * Stand-in for the live wallpaper's GL (libGDX) renderer, which is not rebuilt here: it keeps the
 * layers and the mesh it is given and draws nothing.
 */
public class WallpaperRenderer {
    private final ArrayList<LiveEffectItem> items = new ArrayList<>();
    private MeshModel mesh;

    public void setMesh(MeshModel mesh) {
        this.mesh = mesh;
    }

    public ArrayList<LiveEffectItem> getItems() {
        return items;
    }
}
