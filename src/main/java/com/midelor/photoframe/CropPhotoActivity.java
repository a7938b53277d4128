/*
 * Lets the user position a photo behind a frame mask and, on apply, turns it into a framed or
 * cropped image, saves it, records it in the widget's stored config and broadcasts an update.
 * onCreate chooses the frame and mask from the launch intent, in one of three ways: from built-in
 * tables, from named resource arrays, or from image files. It then decodes the mask, wires the
 * buttons and loads the first selected photo into the surface view. Picking another photo goes
 * through ImageSelectorActivity with request code 230419 and comes back through onActivityResult
 * to onImagesSelected. The apply and cancel clicks normally end by closing the screen.
 */
package com.midelor.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.view.MaskView;
import com.midelor.photoframe.util.MySurfaceView;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import widget.ConfigStore;
import widget.ContentOpener;
import widget.WidgetConfig;
import widget.WidgetStore;

public class CropPhotoActivity extends Activity {
    /**
     * Starts as a snapshot of the surface view, then is replaced by the masked crop and, in the
     * no-frame path, by a scaled copy.
     */
    private Bitmap photoBitmap;
    private Bitmap backBitmap;
    /**
     * Sent as "type_frame" in the update broadcast; it stays empty when a mask file is given.
     */
    String frameName = "";
    private Bitmap maskBitmap;
    private Bitmap resultBitmap;
    /**
     * Number parsed from a "Frame<n>" name, so "Frame12" gives 12; it stays 0 otherwise. The value
     * 16 skips the fit-scaling on apply, and 12, 14 and 17 choose which list extras the broadcast
     * carries.
     */
    private int frameType;
    private MySurfaceView surfaceView;
    private Bitmap cropBitmap;
    /**
     * File Uris of results saved in this session; it starts empty in onCreate and gains one entry
     * per apply.
     */
    private ArrayList<Uri> photoUris;
    /**
     * Drawable id of the frame overlay; 0 means none, so apply falls back to backFile or to
     * cropping.
     */
    private int frameResource;
    private int maskResource;
    private MaskView maskView;
    private ArrayList<Uri> selectedUris;
    /**
     * Index into the mask row for the table-driven frames 12 to 14 and 17.
     */
    private int whichPhoto;
    private WidgetStore widgetStore;
    private Uri photoUri;
    private WidgetConfig widgetConfig;
    private int widgetId;
    private ArrayList<String> selectedPaths;
    private String backFile = "";
    /**
     * A non-empty mask file path makes onCreate skip every resource lookup and the widget config.
     */
    private String maskFile = "";
    private ConfigStore configStore;

    private View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.clockPhotos) {
            CropPhotoActivity.startImageSelector(CropPhotoActivity.this);
            return;
        } else if (view.getId() == R.id.action_apply) {
            try {
                // Drawing the surface view into a bitmap of its own size captures the photo
                // exactly where the user placed it.
                Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                surfaceView.draw(canvas);
                photoBitmap = bitmap;
                if (photoBitmap == null) {
                    return;
                }

                // Takes a centre window the size of the mask; for a 1080x1200 view and an 800x800
                // mask it starts at x=140, y=200. A view smaller than the mask makes createBitmap
                // throw, and the catch below skips the broadcast.
                cropBitmap = Bitmap.createBitmap(photoBitmap, (photoBitmap.getWidth() - maskBitmap.getWidth()) / 2, (photoBitmap.getHeight() - maskBitmap.getHeight()) / 2, maskBitmap.getWidth(), maskBitmap.getHeight());

                // applyMask recycles cropBitmap, so cropBitmap must not be drawn after this line;
                // the rect equals the mask bounds, so the photo is drawn 1:1.
                photoBitmap = applyMask(cropBitmap, maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()));

                // A frame resource takes precedence over a back image file.
                if (frameResource > 0) {
                    backBitmap = BitmapFactory.decodeResource(this.getResources(), frameResource);
                } else if (!TextUtils.isEmpty(backFile)) {
                    backBitmap = BitmapFactory.decodeFile(backFile);
                }
                // The result takes the frame's size; the masked photo is drawn unscaled at the
                // origin, and the frame is drawn over it.
                if (backBitmap != null) {
                    resultBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(resultBitmap);
                    canvas2.drawBitmap(photoBitmap, new Matrix(), null);
                    canvas2.drawBitmap(backBitmap, new Matrix(), null);
                } else {
                    // Without a frame overlay, crop the photo to the configured region
                    if (frameType != 16) {
                        // Fits the photo inside a getSize square, then shrinks each side by 10;
                        // with size 500 an 800x600 photo becomes 490x365.
                        int maxWidth = configStore.getSize();
                        int maxHeight = configStore.getSize();
                        float width = photoBitmap.getWidth();
                        float height = photoBitmap.getHeight();
                        float fitScale = Math.min(maxWidth / width, maxHeight / height);
                        photoBitmap = Bitmap.createScaledBitmap(photoBitmap, (int) (width * fitScale) - 10, (int) (height * fitScale) - 10, true);
                    }
                    // Only the first rect is used. Its edges are divided by
                    // getSize/max(width,height); with size 500 and a 490x365 photo the scale is
                    // about 1.02, so an edge at 100 moves to 98.
                    Rect[] rects = configStore.getCropRects(photoBitmap);
                    Rect cropRect = rects[0];
                    float scale = ((float) configStore.getSize()) / Math.max(photoBitmap.getWidth(), photoBitmap.getHeight());
                    cropRect.top = (int) (cropRect.top / scale);
                    cropRect.right = (int) (cropRect.right / scale);
                    cropRect.left = (int) (cropRect.left / scale);
                    cropRect.bottom = (int) (cropRect.bottom / scale);
                    resultBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas cropCanvas = new Canvas(resultBitmap);
                    // Copies the chosen region 1:1 into a bitmap of exactly that size.
                    cropCanvas.drawBitmap(photoBitmap, new Rect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom), new Rect(0, 0, cropRect.width(), cropRect.height()), null);
                }

                // The name is fixed, so each apply overwrites the same cache file and photoUris
                // can hold the same Uri more than once.
                File outputPath = new File(getExternalCacheDir(), "four_bitmap.png");
                try {
                    // A write failure is only logged; the Uri is still added and the broadcast
                    // still goes out.
                    OutputStream os = new FileOutputStream(outputPath);
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                photoUris.add(Uri.fromFile(outputPath));
                // The string returned here, not the cache file, is what gets stored in the config
                // and sent as "photo_file_path".
                String img = ContentOpener.saveBitmap(this, resultBitmap);
                // The widget keeps its current photo in slot 0: an earlier entry is handed to
                // deleteFile and replaced, and an empty list gets its first entry. Saving here
                // also persists the path and Uri that onImagesSelected set.
                if (widgetConfig != null) {
                    List<String> storeList = widgetConfig.getPhotoPaths();
                    if (storeList.size() > 0) {
                        deleteFile(storeList.get(0));
                        storeList.set(0, img);
                    } else {
                        storeList.add(img);
                    }

                    widgetConfig.setPhotoPaths(storeList);
                    widgetStore.save(widgetConfig);
                }

                // Frames 12, 14 and 17 carry this session's result Uris under both keys; all other
                // frames carry the Uris selected in the launching intent. setPackage limits
                // delivery to this app.
                Intent intent = new Intent(RahmenWidgetView.ACTION_UPDATE);
                intent.putExtra("photo_file_path", img);
                intent.putExtra("type_frame", frameName);
                if(frameType == 12){
                    intent.putParcelableArrayListExtra("selected_crop_photo_path", photoUris);
                    intent.putParcelableArrayListExtra("selected_photo_file_path", photoUris);
                }else if(frameType == 14){
                    intent.putParcelableArrayListExtra("selected_crop_photo_path", photoUris);
                    intent.putParcelableArrayListExtra("selected_photo_file_path", photoUris);
                }else if(frameType == 17){
                    intent.putParcelableArrayListExtra("selected_crop_photo_path", photoUris);
                    intent.putParcelableArrayListExtra("selected_photo_file_path", photoUris);
                }else{
                    intent.putParcelableArrayListExtra("selected_photo_file_path", selectedUris);
                    String picPath = selectedPaths.get(0);
                    Uri inPutUri = Uri.fromFile(new File(picPath));
                }
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached by apply and cancel; the photo-picker button returned earlier and keeps the
        // screen open.
        finish();
    };


    /**
     * Returns the input photo unchanged if the photo or mask is missing or the mask is recycled.
     * Otherwise the photo is drawn into rec, and the mask, stretched over the whole output, is
     * drawn with DST_OUT. That clears pixels where the mask is opaque and keeps the photo where it
     * is clear. The input photo is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap applyMask(Bitmap photo, Bitmap mask, Rect rec) {
        if (photo == null || mask == null || mask.isRecycled()) {
            return photo;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int mWidth = mask.getWidth();
        int mHeight = mask.getHeight();
        //绘制底图片
        canvas.drawBitmap(photo, new Rect(0, 0, width, height), rec, paint);
        //绘制遮罩
        Rect r = new Rect(0, 0, mWidth, mHeight);
        // The output must keep an alpha channel so that the cleared pixels stay transparent when
        // drawn or saved as PNG.
        bitmap.setHasAlpha(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mask, r, new Rect(0, 0, width, height), paint);

        if (!photo.isRecycled()) {
            photo.recycle();
        }

        return bitmap;
    }

    /**
     * paths must be non-empty. On Android 10 exactly, the first content Uri replaces the file Uri
     * when the list has one. It reads maskBitmap, so it runs only after onCreate has decoded the
     * mask; onCreate returns before this call if decoding fails.
     */
    private void onImagesSelected(final ArrayList<String> paths, final ArrayList<Uri> listUri) {
        photoUri = Uri.fromFile(new File(paths.get(0)));
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && listUri != null && listUri.size() > 0) {
            photoUri = listUri.get(0);
        }

        surfaceView.setTargetSize(maskBitmap.getWidth(), maskBitmap.getHeight());

        surfaceView.loadImage(photoUri);
        // This only updates the in-memory config; it is written out when apply calls
        // widgetStore.save.
        if (widgetConfig != null) {
            widgetConfig.setPhotoPath(paths.get(0));
            widgetConfig.setPhotoUri(photoUri);
        }
    }

    /**
     * The request code must match the check in onActivityResult.
     */
    static void startImageSelector(CropPhotoActivity cropPhotoActivity) {
        cropPhotoActivity.startActivityForResult(new Intent(cropPhotoActivity, ImageSelectorActivity.class), 230419);
    }



    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled selection leaves the current photo in place.
        if (requestCode == 230419 && resultCode == RESULT_OK) {
            // The Uri list may be null, which onImagesSelected accepts, but the path list needs at
            // least one entry.
            ArrayList<String> stringList = intent.getStringArrayListExtra("select_result");
            ArrayList<Uri> uriArrayList = intent.getParcelableArrayListExtra("select_result_uri");
            onImagesSelected(stringList, uriArrayList);
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);
        configStore = ConfigStore.getInstance(this);
        Intent intent = getIntent();

        // These initial selections feed onImagesSelected at the end of onCreate and the broadcast
        // for frames other than 12, 14 and 17.
        selectedPaths = intent.getStringArrayListExtra("is_select_images");
        selectedUris = intent.getParcelableArrayListExtra("is_select_images_uri");

        String extraBackFile = intent.getStringExtra("back_file");
        if (!TextUtils.isEmpty(extraBackFile)) {
            backFile = extraBackFile;
        }

        String extraMaskFile = intent.getStringExtra("mask_file");
        if (!TextUtils.isEmpty(extraMaskFile)) {
            maskFile = extraMaskFile;
        }

        photoUris = new ArrayList<>();
        // Without a mask file, the frame and mask come from resources and the widget config is
        // loaded. With one, widgetConfig stays null, so apply neither saves nor replaces a stored
        // path.
        if (TextUtils.isEmpty(maskFile)) {
            String frame = intent.getStringExtra("type_frame");
            if (!TextUtils.isEmpty(frame) && frame.startsWith("Frame")) {
                frameType = Integer.parseInt(frame.replace("Frame", ""));
            }
            intent.getStringExtra("f2_photo");
            whichPhoto = intent.getIntExtra("which_photo", 0);
            // The default -1 selects the lookup by frame name instead of the tables.
            int themeType = intent.getIntExtra("theme_frame", -1);

            widgetId = intent.getIntExtra("widget_id", 0);
            widgetStore = new WidgetStore(this);
            widgetConfig = widgetStore.load(widgetId);
            // With no stored config and no frame name there is nothing to show.
            if (widgetConfig == null && TextUtils.isEmpty(frame)) {
                finish();
                return;
            }

            // For a real widget with a stored config, the stored frame type overrides the one from
            // the intent.
            if (widgetId != 0 && widgetConfig != null) {
                frame = widgetConfig.getFrame();
            }
            frameName = frame;

            // 初始化边框
            int[] resources;
            // "X_Panel4" maps to 18 and any other name that does not parse after removing "Frame"
            // maps to 15; table rows are then picked by frameIndex - 1.
            if (themeType > -1) {
                int photoIndex = whichPhoto;
                int frameIndex;
                if (android.text.TextUtils.equals(frame, "X_Panel4")) {
                    frameIndex = 18;
                } else {
                    try {
                        frameIndex = Integer.parseInt(frame.replace("Frame", ""));
                    } catch (NumberFormatException ignore) {
                        frameIndex = 15;
                    }
                }

                // 对应的边框
                int[][] frameResourcesList = new int[][]{
                        new int[]{2131232526, 2131232527, 2131232555, 2131232632, 2131232530, 2131232529, 2131232532,
                                2131232531, 2131232535, 2131232534, 2131232533, 2131232536, 2131232537, 2131232538,
                                2131232539, 2131232540, 2131232541},
                        new int[]{2131232530, 2131232529, 2131232532, 2131232531},
                        new int[]{2131232535, 2131232534, 2131232533},
                        new int[]{2131232536, 2131232537},
                        new int[]{2131232538, 2131232539, 2131232540},
                        new int[]{2131232542, 2131232543, 2131232544, 2131232545, 2131232547, 2131232548, 2131232549,
                                2131232550, 2131232551, 2131232552, 2131232553, 2131232509, 2131232510, 2131232511},
                        new int[]{2131232544, 2131232545, 2131232546},
                        new int[]{2131232547, 2131232548, 2131232549, 2131232550},
                        new int[]{2131232551, 2131232552, 2131232553},
                        new int[]{2131232509, 2131232510, 2131232511},
                        new int[]{2131232512, 2131232513, 2131232514, 2131232515, 2131232516, 2131232517},
                        new int[]{0, 2131232519, 0},
                        new int[]{2131232519, 2131232519},
                        new int[]{0, 0},
                        new int[]{2131232573},
                        new int[]{0},
                        new int[]{0, 0, 0, 0},
                        new int[]{0}};

                // 对应的遮罩
                int[][] maskResourcesList = new int[][]{
                        new int[]{2131232580, 2131232581, 2131232556, 2131232633, 2131232584, 2131232583, 2131232586,
                                2131232585, 2131232589, 2131232588, 2131232587, 2131232590, 2131232591, 2131232592,
                                2131232593, 2131232594, 2131232595, 2131232596, 2131232597},
                        new int[]{2131232584, 2131232583, 2131232586, 2131232585},
                        new int[]{2131232589, 2131232588, 2131232587},
                        new int[]{2131232590, 2131232591},
                        new int[]{2131232592, 2131232593, 2131232594},
                        new int[]{2131232596, 2131232597, 2131232598, 2131232599, 2131232601, 2131232602, 2131232603,
                                2131232604, 2131232605, 2131232606, 2131232607, 2131232557, 2131232558, 2131232559},
                        new int[]{2131232598, 2131232599, 2131232600},
                        new int[]{2131232601, 2131232602, 2131232603, 2131232604},
                        new int[]{2131232605, 2131232606, 2131232607},
                        new int[]{2131232557, 2131232558, 2131232559},
                        new int[]{2131232560, 2131232561, 2131232562, 2131232563, 2131232564, 2131232565},
                        new int[]{2131232566, 2131232567, 2131232568, 2131232569, 2131232570, 2131232571, 2131232572},
                        new int[]{2131232570, 2131232570},
                        new int[]{2131232571, 2131232572},
                        new int[]{2131232573},
                        new int[]{2131232574},
                        new int[]{2131232575, 2131232575, 2131232575, 2131232576, 2131232577, 2131232578,
                                2131232579, 2131232582, 2131232582, 2131232582},
                        new int[]{2131233716}
                };

                // Frames 12 to 14 use row 11, with the frame chosen by themeType and the mask by
                // whichPhoto; 15 uses the first entries of row 14; 17 uses row 16, with the mask
                // chosen by whichPhoto. Every other frame indexes both tables by themeType. For
                // "Frame13" with theme 1 and photo 0, the frame is row 11 entry 1 and the mask is
                // row 11 entry 0. Theme 0 there reads a 0 frame, so apply falls back to backFile
                // or cropping. An index beyond a row's length throws, and nothing here catches it.
                if (frameIndex - 1 == 11) {
                    resources = new int[]{frameResourcesList[frameIndex - 1][themeType], maskResourcesList[frameIndex - 1][photoIndex]};
                } else if (frameIndex - 1 == 12) {
                    resources = new int[]{frameResourcesList[11][themeType], maskResourcesList[11][photoIndex]};
                } else if (frameIndex - 1 == 13) {
                    resources = new int[]{frameResourcesList[11][themeType], maskResourcesList[11][photoIndex]};
                } else if (frameIndex - 1 == 14) {
                    resources = new int[]{frameResourcesList[frameIndex - 1][0], maskResourcesList[frameIndex - 1][0]};
                } else if (frameIndex - 1 == 16) {
                    resources = new int[]{frameResourcesList[16][themeType], maskResourcesList[16][photoIndex]};
                } else {
                    resources = new int[]{frameResourcesList[frameIndex - 1][themeType], maskResourcesList[frameIndex - 1][themeType]};
                }
            } else {
                // Look up frame and mask by the frame name
                resources = new int[2];
                // The frame, mask and name arrays are matched by position, and the first matching
                // name wins. If no name matches, both ids stay 0.
                TypedArray frameArray = getResources().obtainTypedArray(R.array.frames);
                int frameCount = frameArray.length();
                int[] frameIds = new int[frameCount];
                for (int i = 0; i < frameCount; i++) {
                    frameIds[i] = frameArray.getResourceId(i, 0);
                }
                // The ids have already been copied into plain arrays, so the TypedArray can be
                // released.
                frameArray.recycle();
                TypedArray maskArray = getResources().obtainTypedArray(R.array.frame_masks);
                int maskCount = maskArray.length();
                int[] maskIds = new int[maskCount];
                for (int i = 0; i < maskCount; i++) {
                    maskIds[i] = maskArray.getResourceId(i, 0);
                }
                maskArray.recycle();
                String[] frameNames = getResources().getStringArray(R.array.frame_names);
                for (int i = 0; i < frameNames.length; i++) {
                    if (TextUtils.equals(frame, frameNames[i])) {
                        resources[0] = frameIds[i];
                        resources[1] = maskIds[i];
                        break;
                    }
                }
            }
            frameResource = resources[0];
            maskResource = resources[1];


            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResource);
            // A name with no mask closes the screen, as an unreadable mask file does below.
            if (maskBitmap == null) {
                finish();
                return;
            }
            ImageView frameView = findViewById(R.id.frame);
            frameView.setImageResource(frameResource);

            maskView = findViewById(R.id.mask);
            maskView.setMaskBitmap(maskBitmap);
            // Re-measures and redraws the mask view for its new bitmap.
            maskView.requestLayout();
            maskView.invalidate();
        } else {
            // In file mode an unreadable mask closes the screen, and the back image is shown only
            // when a path was given.
            maskBitmap = BitmapFactory.decodeFile(maskFile);
            if (maskBitmap == null) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(backFile)) {
                ImageView frameView = findViewById(R.id.frame);
                frameView.setImageBitmap(BitmapFactory.decodeFile(backFile));
            }
        }


        surfaceView = findViewById(R.id.touch_surface_view);
        TextView btn = findViewById(R.id.action_apply);
        // Apply, cancel and the photo-picker button share one listener, which acts according to
        // the view id.
        btn.setOnClickListener(clickListener);

        btn = findViewById(R.id.cancel);
        btn.setOnClickListener(clickListener);

        findViewById(R.id.clockPhotos).setOnClickListener(clickListener);

        // Needs surfaceView and maskBitmap to be set already, and selectedPaths to hold at least
        // one path.
        onImagesSelected(selectedPaths, selectedUris);

        surfaceView.setDrawingCacheEnabled(true);
        surfaceView.setDrawListener(new IdleSurfaceListener());

        // Opens the picker at once; its result replaces the photo just loaded, via
        // onActivityResult.
        boolean changePhoto = intent.getBooleanExtra("extra_change_photo", false);
        if (changePhoto) {
            startActivityForResult(new Intent(this, ImageSelectorActivity.class), 230419);
        }
    }

}
