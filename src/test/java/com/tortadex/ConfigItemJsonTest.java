/*
 * Checks that two layer kinds survive a save and reload through JSON: each item is written with
 * toJson, read into a fresh object of the same kind with readConfig, and written again, and the
 * two texts must match, which also needs toJson to emit its keys in a stable order. A video item
 * read without a speed must default to 1.0 and write that value back.
 */
package com.tortadex;

import static org.junit.Assert.assertEquals;

import com.tortadex.parallax.ParallaxItem;
import com.tortadex.video.VideoFragmentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A layer saved to JSON and read back keeps every field. */
@RunWith(RobolectricTestRunner.class)
public class ConfigItemJsonTest {
    @Test
    public void parallaxAndVideoItemsReloadWithAllTheirFields() throws Exception {
        ParallaxItem parallax = new ParallaxItem("lake");
        parallax.setFileName("layers");
        parallax.setConfigJson("{\"enableScale\":[true],\"scaleUp\":[true]}");
        parallax.setResourcePaths(new String[]{"a.png", "b.png"});
        VideoFragmentItem video = new VideoFragmentItem();
        video.setFilePath("clip.mp4");
        // Non-default values, so a field lost in the round trip changes the text.
        video.speed = 1.5f;
        video.enableVideoAsBackground();
        for (BaseConfigItem saved : new BaseConfigItem[]{parallax, video}) {
            BaseConfigItem reloaded = saved instanceof ParallaxItem ? new ParallaxItem() : new VideoFragmentItem();
            // Going through toString and a new JSONObject reads the item back from text, as a
            // saved file would be.
            reloaded.readConfig(new JSONObject(saved.toJson().toString()));
            assertEquals(saved.toJson().toString(), reloaded.toJson().toString());
        }
        ParallaxItem reloaded = new ParallaxItem();
        reloaded.readConfig(parallax.toJson());
        assertEquals("lake", reloaded.getName());
        assertEquals("layers", reloaded.getFileName());
    }

    @Test
    public void videoItemSavedWithoutSpeedReloadsAtNormalSpeedAndSavesAgain() throws Exception {
        VideoFragmentItem video = new VideoFragmentItem();
        video.readConfig(new JSONObject("{\"file_path\":\"clip.mp4\",\"video_as_background\":true}"));
        assertEquals(1.0f, video.speed, 0f);
        JSONObject again = video.toJson();
        assertEquals(1.0, again.getDouble("speed"), 0);
        assertEquals(true, again.getBoolean("video_as_background"));
    }
}
