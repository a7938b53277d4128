/*
 * Config item with type 60 for a parallax wallpaper: it carries a file name and a raw config JSON
 * string. toJson and readConfig use the same keys, so the two values survive a round trip.
 * loadConfig fills the per-layer scale flags from that JSON, reading cfg.txt in the wallpaper
 * folder when no JSON is stored.
 */
package com.tortadex.parallax;

import android.content.Context;
import android.text.TextUtils;

import com.lib.request.PrefUtils;

import com.tortadex.BaseConfigItem;

import f5.FavoriteDb;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParallaxItem extends BaseConfigItem {
    private String fileName = "";
    private String configJson = "";
    public boolean[] enabledScales;
    public boolean[] scaleUps;

    public ParallaxItem() {
        this("");
    }

    public ParallaxItem(String fileName) {
        super(fileName);
    }

    @Override
    public final int getItemType() {
        return 60;
    }

    @Override
    public final JSONObject toJson() {
        // Serialisation errors are ignored, and the parent's JSON is returned with whatever was
        // added.
        JSONObject json = super.toJson();
        try {
            json.put("file_name", fileName);
            json.put("cfg_json", configJson);
        } catch (JSONException e) {
        }
        return json;
    }

    public final String getFileName() {
        return fileName;
    }

    // Falls back to the wallpaper folder's cfg.txt when no config json is stored
    public final void loadConfig(Context context) {
        // A missing cfg.txt sets configJson to null, which counts as empty, so parsing is skipped
        // and a later call tries the file again.
        if (TextUtils.isEmpty(configJson)) {
            String dirName = getName();
            StringBuilder dirPath = new StringBuilder().append(FavoriteDb.getWallpaperDir(context, dirName));
            dirPath.append(File.separator).append("cfg.txt");
            configJson = new File(dirPath.toString()).exists()
                    ? PrefUtils.Companion.readFileText(new File(dirPath.toString()))
                    : null;
        }
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject json = new JSONObject(configJson);
                JSONArray enableScaleArray = json.optJSONArray("enableScale");
                JSONArray scaleUpArray = json.optJSONArray("scaleUp");
                // Both arrays must be present and non-empty; otherwise enabledScales and scaleUps
                // keep their earlier values, which start as null.
                if (enableScaleArray != null && enableScaleArray.length() > 0
                        && scaleUpArray != null && scaleUpArray.length() > 0) {
                    // Both arrays are sized from enableScale. For example, enableScale
                    // [true,false] with scaleUp [false,true] gives {true,false} and {false,true}.
                    // A shorter scaleUp throws JSONException, which leaves the arrays partly
                    // filled.
                    enabledScales = new boolean[enableScaleArray.length()];
                    scaleUps = new boolean[enableScaleArray.length()];
                    for (int i = 0; i < enableScaleArray.length(); i++) {
                        enabledScales[i] = enableScaleArray.getBoolean(i);
                        scaleUps[i] = scaleUpArray.getBoolean(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void readConfig(JSONObject extraJson) {
        super.readConfig(extraJson);
        // optString yields "" for a missing key, so neither field becomes null here.
        fileName = extraJson.optString("file_name");
        configJson = extraJson.optString("cfg_json");
    }
}
