/*
 * Drives the frame widget end to end. Before each test, a frame pack's list and zip are placed in
 * the local server's data folder. A launcher is started, the frame widget is added and held to
 * open FrameEditActivity, and the test waits until the pack's single entry is listed. The helpers
 * then choose that frame, pick a photo for a slot through the picker and crop screens, and read
 * what the slots show and what the launcher's preferences store.
 */
package com.dalnorio.lib.framewidget;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midelor.photoframe.NewCropPhotoActivity;
import com.midelor.photoframe.PhotoFrameTest;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.widget.FrameWidgetHostView;
import backend.TestBackend;

/** The downloadable frame widget: a frame pack served by the backend stand-in, edited and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameWidgetTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Launcher launcher;
    private FrameWidgetHostView widget;
    private FrameEditActivity editor;

    /**
     * Fills a bitmap with color, then clears everything inside a band of border pixels to
     * transparent, leaving an opaque edge. For example, png(312, 150, BLUE, 6) keeps x 0 to 5 and
     * 306 to 311 blue. With border 0 the whole picture is cleared, which is how the masks are
     * made.
     */
    private static byte[] png(int width, int height, int color, int border) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = border; x < width - border; x++) {
            for (int y = border; y < height - border; y++) bitmap.setPixel(x, y, Color.TRANSPARENT);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A two-slot frame pack "heart": a blue-edged back and a clear mask for each slot. */
    @Before
    public void serveFramePackAndOpenTheEditor() throws Exception {
        // Serves the frame_widget list at version 1: one node with a back picture, two masks and
        // two slots. The slots are given as fractions of the frame; slot 0 starts 5% across and is
        // 40% wide.
        backend.write("config/frame_widget/1.json", "{\"version\":1,\"nodes\":[{\"name\":\"heart\","
                + "\"preview\":\"\",\"resources\":{\"frame_type\":\"photo_wall_4x2\",\"frame_span\":\"4x2\","
                + "\"download_url\":\"https://assets.example/packs/heart.zip\",\"frame_back\":\"back\","
                + "\"frame_mask\":[\"mask0\",\"mask1\"],\"size\":[{\"x\":0.05,\"y\":0.1,\"width\":0.4,\"height\":0.8},"
                + "{\"x\":0.55,\"y\":0.1,\"width\":0.4,\"height\":0.8}]}}]}");
        // The zip goes to packs/heart.zip, the same path as the download_url in the list, which is
        // what the test expects to be fetched from the local server.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backend.file("packs/heart.zip")))) {
            String[] names = {"back.png", "mask0.png", "mask1.png"};
            // The back is 312 by 150 with a 6-pixel blue edge, and both masks are fully
            // transparent.
            byte[][] pictures = {png(312, 150, Color.BLUE, 6), png(100, 100, 0, 0), png(100, 100, 0, 0)};
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(pictures[i]);
            }
        }

        launcher = LauncherTest.start();
        LauncherTest.addFromWidgetsView(launcher, "Frame widget");
        widget = PhotoFrameTest.lastWidget(launcher);
        LauncherTest.hold(widget);
        // Holding the widget starts the editor; the started intent is replayed into a Robolectric
        // activity so the editor receives the widget's extras.
        editor = Robolectric.buildActivity(FrameEditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // One child in the theme list means the pack list has been fetched and bound.
        await(() -> editor.binding.themeRv.getChildCount() == 1);
    }

    private ViewGroup slots() {
        return editor.widgetView.findViewById(com.dalnorio.lib.R.id.widget_frameslot_container);
    }

    /** Chooses the listed frame and waits for its two slots. */
    private void chooseFrame() throws Exception {
        editor.binding.themeRv.getChildAt(0).findViewById(com.dalnorio.lib.framewidget.R.id.iv).performClick();
        // Two slot views appear only once the chosen pack has been downloaded and its size list
        // laid out.
        await(() -> slots().getChildCount() == 2);
    }

    /** Taps the slot and picks the red picture; returns the crop's request. */
    private ShadowActivity.IntentForResult pickForSlot(int slot) throws Exception {
        slots().getChildAt(slot).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(24318, pick.requestCode);
        File red = PhotoFrameTest.picture("red.png", PhotoFrameTest.RED);
        // The picker's answer carries the picture both as a path list and as a Uri list. After it,
        // the editor is expected to start the crop screen for a result straight away.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(red.getPath())))
                .putParcelableArrayListExtra("select_result_uri", new ArrayList<>(Collections.singletonList(Uri.fromFile(red)))));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(NewCropPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Runs the crop screen, taps the button with this id and hands its answer to the editor. */
    private void crop(ShadowActivity.IntentForResult request, int button) {
        // The crop screen runs from the editor's own request intent. Its result code and intent
        // are then passed back under that same request, as the system would do.
        NewCropPhotoActivity crop = Robolectric.buildActivity(NewCropPhotoActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        crop.findViewById(button).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private Object slotPicture(int slot) {
        return ((ImageView) slots().getChildAt(slot)).getDrawable();
    }

    private String savedPhoto() {
        // The launcher item's id keys the widget's stored photo path in widget_box_pref. Null
        // means nothing has been saved.
        int id = (int) ((ItemInfo) widget.getTag()).id;
        return launcher.getSharedPreferences("widget_box_pref", Context.MODE_PRIVATE).getString("frame_widget_" + id + "_photo_path", null);
    }

    @Test
    public void aPhotoCroppedIntoASlotIsSavedAndTheHomeScreenWidgetShowsTheSnapshot() throws Exception {
        chooseFrame();
        crop(pickForSlot(0), com.midelor.photoframe.R.id.save);
        assertTrue(slotPicture(0) instanceof BitmapDrawable);

        editor.binding.save.performClick();
        // The save isn't complete when the click returns, so the test waits for the editor to
        // finish.
        await(() -> editor.isFinishing());
        // The stored path is relative to the launcher's files folder.
        assertTrue(new File(launcher.getFilesDir(), savedPhoto()).exists());
        ImageView shown = widget.findViewById(com.dalnorio.lib.R.id.widget_iv_preview);
        Bitmap snapshot = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The snapshot has the back's size, 312 wide. Slot 0 spans x 15.6 to 140.4, so x 78 at
        // mid-height 75 shows red. x 2 lies in the 6-pixel blue edge. x 234 lies in slot 1, which
        // has no photo, and the clear back and mask leave it transparent.
        assertEquals(312, snapshot.getWidth());
        assertEquals(PhotoFrameTest.RED, snapshot.getPixel(78, 75));
        assertEquals(Color.BLUE, snapshot.getPixel(2, 75));
        assertEquals(Color.TRANSPARENT, snapshot.getPixel(234, 75));
    }

    @Test
    public void aCancelledCropLeavesItsSlotEmptyAndTheNextCropGoesToTheSlotTapped() throws Exception {
        chooseFrame();
        crop(pickForSlot(0), com.midelor.photoframe.R.id.cancel);
        // Cancel returns without a picture: no crop is recorded, slot 0 shows no drawable and no
        // photo path is stored.
        assertTrue(editor.getFrameWidget().getFrame_item_crop().isEmpty());
        assertNull(slotPicture(0));
        assertNull(savedPhoto());

        // The crop after a cancel must fill the slot that was tapped, slot 1, and leave slot 0
        // empty.
        crop(pickForSlot(1), com.midelor.photoframe.R.id.save);
        assertNull(slotPicture(0));
        assertTrue(slotPicture(1) instanceof BitmapDrawable);
    }
}
