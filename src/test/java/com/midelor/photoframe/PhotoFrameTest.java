/*
 * Drives the photo-frame feature under Robolectric with native graphics, so bitmaps are encoded,
 * decoded and drawn and their pixels can be compared exactly. A stub media provider serves
 * generated one-colour pictures to the image selector; the launcher's widgets view opens
 * SelectRahmenActivity, the selector's result comes back to it, and a crop screen applies the
 * frame, after which the result is read back as pixels from the widget view or from the file named
 * in the update broadcast. Other tests draw the two MySurfaceView classes into bitmaps and tell
 * photo from black background at chosen points after loading, fitting, turning and panning.
 */
package com.midelor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.ImageSelectorActivity;
import com.midelor.photoframe.util.MySurfaceView;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherTest;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import widget.WidgetStore;

/** The built-in photo frame, from the home screen's widgets view to the framed photo on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {
    /**
     * Colours are full-alpha ARGB because getPixel returns alpha too, so a decoded lossless PNG of
     * one of them compares equal to the constant.
     */
    public static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    /**
     * Only compared against, never drawn by these tests: it is the colour expected where the
     * applied frame covers the photo's edge, such as at x 5.
     */
    static final int GOLD = 0xFFD4A017;

    /** The device's media store, answering every query with the pictures a test put in. */
    public static class Media extends ContentProvider {
        /**
         * Stays null until putTwoPicturesInMedia sets it, and query returns this one cursor
         * whatever uri, projection, selection or order is asked for, so every media query sees the
         * same rows.
         */
        Cursor cursor;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return cursor; }
        /**
         * The remaining operations return null or 0 and change nothing; the tests only read media.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture of one colour, 300 x 400, written to the app's cache. */
    public static File picture(String name, int color) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name is the only key, so a second call with the same name, as several tests make
        // with red.png, overwrites the earlier file.
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so decoding gives back exactly the
            // colour passed in.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Two pictures in the device's media, newest first: red, then green. */
    static void putTwoPicturesInMedia() throws IOException {
        // The _data column carries each file path, and the row order is what pick positions refer
        // to: position 0 is the red picture, 1 the green one.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        cursor.addRow(new Object[]{1, picture("red.png", RED).getPath()});
        cursor.addRow(new Object[]{2, picture("green.png", GREEN).getPath()});
        // Registers Media under the media store authority and returns the created instance, whose
        // cursor field is then filled in directly.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY).cursor = cursor;
        // The refusal test revokes this same permission right after calling this helper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Returns the last child of the current page, where the tests expect a newly added widget; the
     * unchecked cast fails with ClassCastException at the caller's assignment if that child is
     * another kind, and an empty page gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T lastWidget(Launcher launcher) {
        ViewGroup page = launcher.mWorkspace.getCurrentCellLayout();
        return (T) page.getChildAt(page.getChildCount() - 1);
    }

    /** Picks the pictures at these places of the selector's grid and taps Done. */
    static Intent pick(Intent selectorIntent, int... positions) {
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, selectorIntent).setup().get();
        // Walks the selector's views by index: the content frame's first child is its root, whose
        // child 1 is cast to the grid and child 0 tapped as Done, so reordering that layout breaks
        // these lines.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        assertEquals(2, grid.getAdapter().getCount());
        // No item view is passed and the row id is the position itself; each listed position is
        // clicked once, in the given order.
        for (int position : positions) grid.performItemClick(null, position, position);
        root.getChildAt(0).performClick();
        // A cancelled selector fails here rather than handing an empty result on.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        return shadowOf(selector).getResultIntent();
    }

    /** Adds a photo-frame widget, takes the first frame and the picture(s) at these places. */
    static SelectRahmenActivity addFrameAndPick(Launcher launcher, int... positions) {
        LauncherTest.addFromWidgetsView(launcher, "Photo frame");
        Intent select = shadowOf(launcher).getNextStartedActivity();
        SelectRahmenActivity frames = Robolectric.buildActivity(SelectRahmenActivity.class, select).setup().get();
        // Idling lets work posted during setup run before the list of frames is read; two frames
        // are expected.
        ShadowLooper.idleMainLooper();
        RecyclerView list = frames.findViewById(R.id.rv_view_assets_manager);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_frames_item).performClick();
        // The frame tap must start the selector for a result; pick runs it and its result is
        // delivered back to the frame screen as onActivityResult would be, and that screen is
        // returned so the caller can see what it starts next.
        Intent selector = shadowOf(frames).getNextStartedActivityForResult().intent;
        shadowOf(frames).receiveResult(selector, Activity.RESULT_OK, pick(selector, positions));
        return frames;
    }

    /**
     * Fails with ClassCastException if the photo view holds another drawable type, and with
     * NullPointerException if it holds none.
     */
    static Bitmap shown(RahmenWidgetView view) {
        return ((BitmapDrawable) view.getPhotoView().getDrawable()).getBitmap();
    }

    @Test
    public void aBuiltInFramedPhotoIsAppliedAndShowsOnTheHomeScreen() throws IOException {
        putTwoPicturesInMedia();
        Launcher launcher = LauncherTest.start();
        // Picking only the red picture at position 0 leads to the crop screen, built on the next
        // line from the intent the frame screen started.
        SelectRahmenActivity frames = addFrameAndPick(launcher, 0);
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class,
                shadowOf(frames).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.action_apply).performClick();
        ShadowLooper.idleMainLooper();

        RahmenWidgetView widget = lastWidget(launcher);
        Bitmap shown = shown(widget);
        // The shown bitmap is 200 wide though the source is 300 x 400; x 100 is expected inside
        // the photo and x 5 on the frame around it.
        assertEquals(200, shown.getWidth());
        assertEquals(RED, shown.getPixel(100, 100));
        assertEquals(GOLD, shown.getPixel(5, 100));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void twoPickedPhotosAreBothFramedAndSavedForTheWidget() throws IOException {
        putTwoPicturesInMedia();
        Launcher launcher = LauncherTest.start();
        // With two pictures picked no crop screen is built here; the idle alone must be enough for
        // the widget to be updated.
        addFrameAndPick(launcher, 0, 1);
        ShadowLooper.idleMainLooper();

        RahmenWidgetView widget = lastWidget(launcher);
        // The tag's id is cast to int to match the int widget_id extra and the store key.
        int id = (int) ((com.welrovan.os14.launcher.ItemInfo) widget.getTag()).id;
        // Both picked paths are stored for the widget, while the view shows the first, red one
        // framed.
        assertEquals(2, new WidgetStore(launcher).load(id).getPhotoPaths().size());
        assertEquals(RED, shown(widget).getPixel(100, 100));
        assertEquals(GOLD, shown(widget).getPixel(5, 100));

        LauncherTest.hold(widget);
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectRahmenActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("widget_id", 0));
    }

    @Test
    public void aDocumentPickedForAWidgetReachesTheCropAsAFile() throws IOException {
        SelectPhotoHideActivity hide = Robolectric.buildActivity(SelectPhotoHideActivity.class,
                new Intent().putExtra("widget_id", 5)).setup().get();
        Intent picker = shadowOf(hide).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // A file Uri plays the chosen document; the picture is green so its copy can be told
        // apart.
        shadowOf(hide).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("doc.png", GREEN))));

        Intent crop = shadowOf(hide).getNextStartedActivity();
        assertEquals(5, crop.getIntExtra("widget_id", 0));
        // The crop receives a file path that decodeFile can read rather than the Uri, and its
        // pixel matches the green source.
        Bitmap copy = BitmapFactory.decodeFile(crop.getStringArrayListExtra("is_select_images").get(0));
        assertEquals(GREEN, copy.getPixel(10, 10));
        assertTrue(hide.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeDecodedLeavesASurfaceThatStillDraws() throws IOException {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.write(notAPicture.toPath(), new byte[]{1, 2, 3});
        MySurfaceView surface = new MySurfaceView(RuntimeEnvironment.getApplication(), null);
        surface.loadImage(Uri.fromFile(notAPicture));
        surface.layout(0, 0, 10, 10);
        Bitmap drawn = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(drawn));
        assertEquals(Color.BLACK, drawn.getPixel(5, 5));
    }

    @Test
    public void theSelectorAsksForThePicturesPermissionAndClosesWhenRefused() throws IOException {
        putTwoPicturesInMedia();
        // putTwoPicturesInMedia granted the permission, so it is revoked again to make the
        // selector ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(selector).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer permission requests itself, so the refusal is delivered by
        // hand with request code 1.
        selector.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
    }

    @Test
    public void aThemeFrameNamedByNumberIsFoundAndFramesTheAppliedPhoto() throws IOException {
        // type_frame and theme_frame name the frame directly, with no widget_id and no frame
        // screen before the crop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .putExtra("type_frame", "Frame2").putExtra("theme_frame", 1)
                .putStringArrayListExtra("is_select_images", new ArrayList<>(java.util.Collections.singletonList(picture("red.png", RED).getPath())));
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(((ImageView) crop.findViewById(R.id.frame)).getDrawable());
        crop.findViewById(R.id.action_apply).performClick();

        // Apply sends an ACTION_UPDATE broadcast; the first one the application sent is read, and
        // its photo_file_path extra names the framed output.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(RahmenWidgetView.ACTION_UPDATE, update.getAction());
        // openFileInput takes a bare name in the app's private files directory and rejects path
        // separators, so the extra must be just a file name; the output has red at its centre and
        // the frame colour at x 5.
        Bitmap framed = BitmapFactory.decodeStream(crop.openFileInput(update.getStringExtra("photo_file_path")));
        assertEquals(RED, framed.getPixel(100, 100));
        assertEquals(GOLD, framed.getPixel(5, 100));
    }

    @Test
    public void severalPhotosPickedForAWidgetStartTheCropWithTheFirst() throws IOException {
        SelectPhotoHideActivity hide = Robolectric.buildActivity(SelectPhotoHideActivity.class,
                new Intent().putExtra("widget_id", 5)).setup().get();
        Intent picker = shadowOf(hide).getNextStartedActivityForResult().intent;
        // The clip holds the picks in order, green first and red second; the empty label plays no
        // part.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("doc.png", GREEN)));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("red.png", RED))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The result carries no data Uri, so the screen has to read the clip to find the pictures.
        shadowOf(hide).receiveResult(picker, Activity.RESULT_OK, picked);

        Intent crop = shadowOf(hide).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap copy = BitmapFactory.decodeFile(crop.getStringArrayListExtra("is_select_images").get(0));
        assertEquals(GREEN, copy.getPixel(10, 10));
    }

    /** The crop screens, started with the red picture and these extras. */
    static Activity[] cropScreens(Intent extras) throws IOException {
        // Added to the shared extras before they are copied, so both screens get the same red
        // path; new Intent(extras) copies, so setting the class of one does not change the other.
        extras.putStringArrayListExtra("is_select_images", new ArrayList<>(java.util.Collections.singletonList(picture("red.png", RED).getPath())));
        // Index 0 is CropPhotoActivity and index 1 NewCropPhotoActivity; the tests rely on this to
        // look up their different frame views.
        return new Activity[]{
                Robolectric.buildActivity(CropPhotoActivity.class, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)).setup().get(),
                Robolectric.buildActivity(NewCropPhotoActivity.class, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), NewCropPhotoActivity.class)).setup().get()};
    }

    @Test
    public void aWidgetWithNoStoredFrameTakesTheFrameNamedInTheIntent() throws IOException {
        // widget_id 9 has nothing stored for it, so the frame has to come from type_frame and
        // theme_frame.
        Activity[] screens = cropScreens(new Intent().putExtra("widget_id", 9).putExtra("type_frame", "Frame2").putExtra("theme_frame", 1));
        assertNotNull(((ImageView) screens[0].findViewById(R.id.frame)).getDrawable());
        assertNotNull(((ImageView) screens[1].findViewById(R.id.img_frame)).getDrawable());
    }

    @Test
    public void aFrameNameWithNoMaskClosesTheCropScreens() throws IOException {
        for (Activity screen : cropScreens(new Intent().putExtra("type_frame", "Frame99"))) {
            assertTrue(screen.isFinishing());
        }
    }

    static void draws(View view, int x, int y, boolean black) {
        // The bitmap takes the view's laid-out size, so the view must be laid out first:
        // createBitmap throws for a zero width or height.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Only exact opaque black counts as background; any other colour, even a lossy JPEG red,
        // counts as photo.
        assertEquals(black, drawn.getPixel(x, y) == Color.BLACK);
    }

    static Uri picture(int width, int height, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        // The file is named by size alone, so the same size in another format overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aTallNarrowPhotoIsFittedToTheScreen() throws IOException {
        MySurfaceView surface = new MySurfaceView(RuntimeEnvironment.getApplication(), null);
        // Fitting 100 x 2000 into 320 x 470 scales by 470 / 2000 = 0.235, a strip about 23.5
        // pixels wide; centred it spans roughly x 148 to 172, so x 160 is photo and x 20 is
        // background.
        surface.loadImage(picture(100, 2000, Bitmap.CompressFormat.PNG));
        surface.layout(0, 0, 320, 470);
        draws(surface, 20, 235, true);
        draws(surface, 160, 235, false);
    }

    @Test
    public void aContentPhotoIsTurnedAsItsExifSays() throws IOException {
        File jpeg = new File(picture(100, 40, Bitmap.CompressFormat.JPEG).getPath());
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Orientation 6 means the stored image must be turned 90 degrees clockwise to stand
        // upright, so the 100 x 40 JPEG becomes 40 x 100.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        Uri content = Uri.parse("content://media/external/images/media/7");
        // A content Uri the resolver answers from these bytes; the supplier builds a fresh stream
        // on each call, so every open reads from the start.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(bytes));
        MySurfaceView surface = new MySurfaceView(RuntimeEnvironment.getApplication(), null);
        surface.layout(0, 0, 320, 470);
        surface.loadImage(content);
        // A turned, taller-than-wide picture is expected to cover the point above the centre but
        // leave the one to its left black.
        draws(surface, 160, 195, false);
        draws(surface, 120, 235, true);
    }

    static MotionEvent touch(int action, float... xs) {
        // One pointer per x, with ids equal to their indexes and all at y 200; the action is
        // passed unchanged, so a pointer index must already be shifted into it.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theFingerLeftAfterAPinchPansThePhoto() throws IOException {
        Uri photo = Uri.fromFile(picture("red.png", RED));
        MySurfaceView crop = new MySurfaceView(RuntimeEnvironment.getApplication(), null);
        com.welrovan.os14.widget.rahmen.util.MySurfaceView wallpaper = new com.welrovan.os14.widget.rahmen.util.MySurfaceView(RuntimeEnvironment.getApplication(), null);
        crop.layout(0, 0, 320, 470);
        wallpaper.layout(0, 0, 320, 470);
        crop.loadImage(photo);
        wallpaper.loadWallpaper(photo);
        for (View view : new View[]{crop, wallpaper}) {
            draws(view, 50, 235, false);
            view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
            // The index bits say pointer 1, the finger at x 200, goes down while finger 0 stays at
            // x 100.
            view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
            // With no index bits the lift is reported for pointer index 0, ending the pinch with
            // one finger left.
            view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 100, 200));
            // The remaining pointer moves to x 300, and the photo must follow it far enough right
            // that x 50 turns to background.
            view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
            draws(view, 50, 235, true);
        }
    }

    @Test
    public void aWallpaperIsFittedWhenTheSurfaceExistsAndKeptWhenItComesBack() throws IOException {
        com.welrovan.os14.widget.rahmen.util.MySurfaceView wallpaper = new com.welrovan.os14.widget.rahmen.util.MySurfaceView(RuntimeEnvironment.getApplication(), null);
        wallpaper.layout(0, 0, 320, 470);
        // The surface callbacks are called by hand, the creation coming before the wallpaper is
        // loaded.
        wallpaper.surfaceCreated(wallpaper.getHolder());
        // 1280 x 470 fitted into 320 x 470 scales by 0.25 to 320 x 117.5; centred it spans about y
        // 176 to 294, so y 50 is background.
        wallpaper.loadWallpaper(picture(1280, 470, Bitmap.CompressFormat.PNG));
        draws(wallpaper, 160, 50, true);

        // After the surface goes and comes back, the centre, inside that band, must still show the
        // wallpaper as fitted.
        wallpaper.surfaceDestroyed(wallpaper.getHolder());
        wallpaper.surfaceCreated(wallpaper.getHolder());
        draws(wallpaper, 160, 235, false);
    }
}
