package w5;

import y6.MeshModel;

/**
 * Stand-in for the live wallpaper's GL (libGDX) renderer, which is not rebuilt here: it takes the
 * mesh it is given and draws nothing.
 */
public class WallpaperRenderer {
    public void setMesh(MeshModel mesh) {
    }
}
