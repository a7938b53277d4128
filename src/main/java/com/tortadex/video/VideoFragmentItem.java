/*
 * Config item for a video: it stores a file path, a playback speed and a background flag, written
 * by toJson and read back by readConfig under the same keys. getFilePath resolves the path to
 * play.
 */
package com.tortadex.video;

import android.text.TextUtils;

import com.tortadex.BaseConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragmentItem extends BaseConfigItem {
    public float speed = 1.0f;
    private String filePath = "";
    private boolean videoAsBackground = false;

    public VideoFragmentItem() {
    }

    public VideoFragmentItem(int weekOffset) {
        // The argument is not read; both filePath and resourcePaths are set to the same fixed
        // path.
        super(2131231653, 2131886850, "/.data/Flerken/laught.mp4");
        setResourcePaths(new String[]{"/.data/Flerken/laught.mp4"});
        if (!TextUtils.isEmpty("/.data/Flerken/laught.mp4")) {
            filePath = "/.data/Flerken/laught.mp4";
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // The put calls are chained; a JSONException is printed, and the partly filled JSON is
            // still returned.
            json.put("file_path", filePath)
                    .put("speed", speed)
                    .put("video_as_background", videoAsBackground);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final String getFilePath() {
        // Returns the explicit path first, then the first resource path, then "". For example, an
        // empty path with resources {"/a.mp4","/b.mp4"} gives "/a.mp4".
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        } else if (resourcePaths != null && resourcePaths.length > 0) {
            return resourcePaths[0];
        } else {
            return "";
        }
    }

    public final void enableVideoAsBackground() {
        this.videoAsBackground = true;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final boolean isVideoAsBackground() {
        return videoAsBackground;
    }

    @Override
    public void readConfig(JSONObject extraJson) {
        super.readConfig(extraJson);
        // A missing key gives "", so getFilePath then falls back to resourcePaths.
        filePath = extraJson.optString("file_path");
        // A missing "speed" keeps the normal speed.
        speed = (float) extraJson.optDouble("speed", 1.0);
        // The flag can only be cleared here, since enableVideoAsBackground only sets it.
        videoAsBackground = extraJson.optBoolean("video_as_background", false);
    }
}
