/*
 * A mesh layer that adds one setting to the base layer JSON: the mesh folder's name, under
 * folder_name.
 */
package com.tortadex.image3dmesh;

import com.tortadex.BaseConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A 3D mesh layer: its mesh files sit in a folder under the wallpaper's folder. The GL renderer
 * draws it (FavoriteDb.hasRendererItems).
 */
public class Image3dMeshItem extends BaseConfigItem {
    /**
     * Saved as item_type through getItemType.
     */
    public static final int TYPE = 50;
    private String folderName = "";

    @Override
    public int getItemType() {
        return TYPE;
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("folder_name", folderName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readConfig(JSONObject extraJson) {
        // Reads the base keys first; a missing folder_name becomes an empty string.
        super.readConfig(extraJson);
        folderName = extraJson.optString("folder_name");
    }
}
