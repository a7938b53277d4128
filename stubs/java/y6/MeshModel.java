package y6;

import android.content.Context;

/**
 * Stand-in for the GL renderer's 3D mesh (see w5.WallpaperRenderer): it reads no mesh files.
 */
public class MeshModel {
    public MeshModel(Context context, String folderPath) {
    }
}
