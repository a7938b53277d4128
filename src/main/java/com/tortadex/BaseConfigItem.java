/*
 * Holds a layer's common settings and converts them to and from one JSON object. Subclasses change
 * getItemType and add their own keys by extending toJson and readConfig with calls to super.
 */
package com.tortadex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A layer with its settings, saved as one JSON object of a wallpaper's config.json: its type, its
 * name (the wallpaper whose folder holds its files), icon, title and resource paths. Subclasses
 * add their own keys to toJson and read them back in readConfig.
 */
public class BaseConfigItem extends LiveEffectItem {
    private String name = "";
    private int iconRes;
    private int titleRes;
    /**
     * May be null; toJson then writes an empty array.
     */
    protected String[] resourcePaths;

    public BaseConfigItem() {
    }

    public BaseConfigItem(String name) {
        this.name = name;
    }

    public BaseConfigItem(int iconRes, int titleRes, String resourcePath) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.resourcePaths = new String[]{resourcePath};
    }

    /**
     * Returns 0 for the base type; each subclass returns its own code, which toJson saves as
     * item_type.
     */
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setResourcePaths(String[] resourcePaths) {
        this.resourcePaths = resourcePaths;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray paths = new JSONArray();
            if (resourcePaths != null) {
                for (String path : resourcePaths) {
                    paths.put(path);
                }
            }
            // A JSONException leaves the object partly filled, and the method still returns it.
            json.put("item_type", getItemType()).put("name", name).put("icon", iconRes)
                    .put("title", titleRes).put("resource_paths", paths);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void readConfig(JSONObject extraJson) {
        // Missing keys fall back to the opt defaults: "" for name and 0 for icon and title.
        name = extraJson.optString("name");
        iconRes = extraJson.optInt("icon");
        titleRes = extraJson.optInt("title");
        JSONArray paths = extraJson.optJSONArray("resource_paths");
        // Cleared first, so a config without resource_paths does not keep earlier paths. Null
        // paths saved by toJson come back as an empty array, not as null.
        resourcePaths = null;
        if (paths != null) {
            resourcePaths = new String[paths.length()];
            for (int i = 0; i < paths.length(); i++) {
                resourcePaths[i] = paths.optString(i);
            }
        }
    }
}
