package y6;

import android.content.Context;

/**
 * Stand-in for the GL renderer's 3D mesh (see w5.WallpaperRenderer): it only keeps the folder its
 * mesh files are in.
 */
public class MeshModel {
    private final String folderPath;

    public MeshModel(Context context, String folderPath) {
        this.folderPath = folderPath;
    }
}
