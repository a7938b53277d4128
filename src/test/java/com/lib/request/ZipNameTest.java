/*
 * Writes a one-entry zip whose base name itself contains "zip", unpacks it with
 * PrefUtils.Companion.unzip, and checks that only the trailing ".zip" is dropped when the output
 * folder is named, both where the entry lands and where Request.Companion.findCachedPreview looks
 * for it.
 */
package com.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A pack whose name holds "zip" elsewhere than its extension keeps the rest of its name. */
@RunWith(RobolectricTestRunner.class)
public class ZipNameTest {
    @Test
    public void onlyTheZipExtensionIsCutFromAPackName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getExternalFilesDir(null), "res/preview/my_zipper.zip");
        // Without the preview folders in place, the FileOutputStream below cannot open the zip
        // path.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("item.png"));
            out.write(new byte[] {1, 2, 3});
        }
        PrefUtils.Companion.unzip(zip);
        File unpacked = new File(zip.getParentFile(), "my_zipper/item.png");
        assertTrue(unpacked.isFile());
        // The lookup gets the entry name without its .png and a URL whose last segment is the pack
        // file, and must return the very file unpacked above.
        assertEquals(unpacked, Request.Companion.findCachedPreview(context, "item", "https://res.example/previews/my_zipper.zip"));
    }
}
