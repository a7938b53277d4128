/*
 * Lets the user position a photo under a frame mask, then cuts the photo to the mask and saves it.
 * onCreate picks the mask and an optional background in one of three ways: from file paths, from
 * resource ids, or by looking up a frame name or theme. It then loads the first photo into the
 * surface view through onPhotosSelected. Select reopens the image selector, whose result comes
 * back through onActivityResult to onPhotosSelected. Save renders the view, erases the masked
 * pixels, combines the cut with the background or crops it with configStore, and returns Uris of
 * two cache-dir PNG files. maskBitmap must be decoded before onPhotosSelected, which reads its
 * size.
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
import android.widget.Toast;

import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.view.MaskView;
import com.midelor.photoframe.util.MySurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import toast.ToastUtil;
import widget.ConfigStore;
import widget.WidgetConfig;
import widget.WidgetStore;

/**
 * Fields are filled in onCreate and read by the shared click listener; past onCreate maskBitmap is
 * non-null, because each branch that fails to decode a mask finishes and returns.
 */
public class NewCropPhotoActivity extends Activity {

    /**
     * One listener serves select, save and cancel; any id other than select falls through to
     * finish, so cancel closes without setting a result.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Returns early so the activity stays open while the selector runs.
            if (v.getId() == R.id.select) {
                //更新图片
                launchImageSelector(NewCropPhotoActivity.this);
                return;
            }

            if (v.getId() == R.id.save) {

                MySurfaceView surfaceView = NewCropPhotoActivity.this.surfaceView;
                // Renders what the surface view currently shows, at the view's own size, so the
                // cut matches the photo as the user positioned it.
                Bitmap src = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(src);

                //裁剪的目标图片已经生成
                surfaceView.draw(canvas);
                cropBitmap = src;

                // With either bitmap missing, a short toast shows and the activity closes without
                // a result.
                if (cropBitmap == null || maskBitmap == null) {
                    ToastUtil.makeText(NewCropPhotoActivity.this, Toast.LENGTH_SHORT, "Something error happen").show();
                    NewCropPhotoActivity.this.finish();
                    return;
                }

                //准备扣图
                previewBitmap = Bitmap.createBitmap(cropBitmap,
                        (cropBitmap.getWidth() - maskBitmap.getWidth()) / 2,
                        (cropBitmap.getHeight() - maskBitmap.getHeight()) / 2, maskBitmap.getWidth(), maskBitmap.getHeight());

                // previewBitmap above is the mask-sized region centred in the render: a 1080x1200
                // view with a 600x800 mask starts at (240, 200); the mask must fit inside the view
                // or createBitmap throws.
                int mw = maskBitmap.getWidth();
                int mh = maskBitmap.getHeight();
                // Destination rect at full mask size; previewBitmap already has mask dimensions,
                // so the first draw below copies pixels 1:1.
                Rect mrect = new Rect(0, 0, maskBitmap.getWidth(),
                        maskBitmap.getHeight());
                // With a recycled mask, masking is skipped and the unmasked centred cut becomes
                // the result.
                if (previewBitmap != null && maskBitmap != null
                        && !maskBitmap.isRecycled()) {

                    int sw = previewBitmap.getWidth();
                    int sh = previewBitmap.getHeight();
                    // A fresh mutable bitmap is needed because createBitmap from a subset returns
                    // an immutable one, which a Canvas cannot draw into.
                    Bitmap maskedBitmap = Bitmap.createBitmap(sw, sh,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(maskedBitmap);
                    Paint paint = new Paint();

                    canvas1.drawBitmap(previewBitmap, new Rect(0, 0,
                                    previewBitmap.getWidth(), previewBitmap.getHeight()),
                            mrect, paint);


                    Rect rect = new Rect(0, 0, mw, mh);
                    maskedBitmap.setHasAlpha(true);
                    // DST_OUT scales the photo's alpha by one minus the mask's alpha: mask alpha
                    // 255 clears the pixel, alpha 0 leaves it, alpha 128 halves it.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    // The source rect covers the whole mask and the destination covers the whole
                    // masked bitmap; both are mask-sized here, so nothing is stretched.
                    canvas1.drawBitmap(maskBitmap, rect, new Rect(0, 0, sw, sh), paint);

                    // The unmasked cut is freed once copied, and previewBitmap then holds the
                    // masked copy.
                    if (!previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }
                    previewBitmap = maskedBitmap;
                }
                // cropBitmap now holds the masked cut, or the plain centred cut when masking was
                // skipped.
                cropBitmap = previewBitmap;

                //扣图完成

                //准备合成图块（背景[选填], 剪裁图）
                if (backBitmap != null) {
                    // The output takes the background's size; the cut is drawn first and the
                    // background over it, so opaque frame areas hide the photo and only
                    // transparent openings show it.
                    resultBitmap = Bitmap.createBitmap(backBitmap.getWidth(),
                            backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(resultBitmap);
                    canvas1.drawBitmap(cropBitmap, new Matrix(), null);
                    canvas1.drawBitmap(backBitmap, new Matrix(), null);

                } else {

                    // frameIndex is non-zero only when a "FrameN" name reached the lookup branch.
                    // When it is not 16, the cut is fitted into a configStore.getSize() square,
                    // then shrunk by 10 px per axis: size 500 and a 600x800 cut give scale 0.625,
                    // 375x500, then 365x490.
                    if (frameIndex != 16) {
                        Bitmap tempBitmap = cropBitmap;
                        int size = configStore.getSize();
                        float scale = Math.min(size / (float) tempBitmap.getWidth(),
                                configStore.getSize() / (float) tempBitmap.getHeight());

                        cropBitmap = Bitmap.createScaledBitmap(tempBitmap,
                                (int) (tempBitmap.getWidth() * scale) - 10,
                                (int) (tempBitmap.getHeight() * scale) - 10, true);
                    }


                    //设置剪裁框位置
                    Rect[] rects = configStore.getCropRects(cropBitmap);
                    //裁剪的位置
                    Rect cropRectMap = rects[0];


                    // 缩放之后根据缩放正规化位置
                    float rate = configStore.getSize() / (Math.max(cropBitmap.getWidth(), cropBitmap.getHeight()) * 1f);

                    // rate is the size divided by the cut's longer side, so dividing maps the
                    // configStore rect into cut pixels: size 500 and a 490 px side give rate about
                    // 1.0204, and left 100 becomes 98. rects[0] is changed in place.
                    cropRectMap.top = (int) (cropRectMap.top / rate);
                    cropRectMap.right = (int) (cropRectMap.right / rate);
                    cropRectMap.left = (int) (cropRectMap.left / rate);
                    cropRectMap.bottom = (int) (cropRectMap.bottom / rate);

                    // The normalized rect must have positive width and height, or createBitmap
                    // throws.
                    resultBitmap = Bitmap.createBitmap(cropRectMap.width(), cropRectMap.height(), Bitmap.Config.ARGB_8888);

                    Canvas canvas1 = new Canvas(resultBitmap);
                    // Copies only the rect's pixels, unscaled, into the output's origin.
                    canvas1.drawBitmap(cropBitmap,
                            new Rect(cropRectMap.left, cropRectMap.top, cropRectMap.right, cropRectMap.bottom),
                            new Rect(0, 0, cropRectMap.width(), cropRectMap.height()), null);
                }

                //合成完成

                Uri sourceUri = photoUri;
                // One timestamp names both files so each crop pairs with its source copy.
                long currentTime = System.currentTimeMillis();
                // PNG is lossless, so the quality argument of 100 has no effect on the output. If
                // an IOException is thrown, it is printed and the activity closes without a result.
                File cropFile = new File(getExternalCacheDir(), currentTime + "_crop.png");
                try {
                    cropFile.createNewFile();
                    OutputStream outputStream = new FileOutputStream(cropFile);
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    NewCropPhotoActivity.this.finish();
                    return;
                }
                // 复制原图到缓存目录
                File sourceFile = new File(getExternalCacheDir(), currentTime + "_source.png");
                // Copies the originally selected image byte for byte, so the caller gets the
                // uncropped photo as well. Both streams are closed on every path.
                try (FileOutputStream outputStream = new FileOutputStream(sourceFile);
                     InputStream inputStream = getContentResolver().openInputStream(sourceUri)) {
                    sourceFile.createNewFile();
                    // The loop ends when read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    NewCropPhotoActivity.this.finish();
                    return;
                }
                // Index 0 is the source copy and index 1 the crop; both are file Uris inside the
                // external cache dir.
                Uri[] savedUris = {Uri.fromFile(sourceFile), Uri.fromFile(cropFile)};
                Intent intent = new Intent();
                intent.putExtra("selected_photo_file_path", savedUris[0]);
                intent.putExtra("selected_crop_photo_path", savedUris[1]);
                // RESULT_OK is set only here; every earlier return finishes without a result, so
                // callers see a cancel.
                setResult(Activity.RESULT_OK, intent);
            }
            // Reached after save sets its result, and directly for cancel.
            NewCropPhotoActivity.this.finish();
        }
    };
    private MySurfaceView surfaceView;
    /**
     * Current photo; set by onPhotosSelected and read by save to copy the original.
     */
    private Uri photoUri;
    private String maskFile = "";
    private String backFile = "";
    private WidgetStore widgetStore;
    private WidgetConfig widgetConfig;
    /**
     * Column into the mask tables for frame types 12, 13, 14 and 17; defaults to 0.
     */
    private int whichPhoto;
    /**
     * Number after "Frame" in the type_frame extra, 0 otherwise; save skips rescaling when it is
     * 16.
     */
    private int frameIndex;
    private int widgetId;
    private int backResId = 0;
    private int maskResId = 0;
    /**
     * Optional; when null, save crops through configStore instead of combining with a background.
     */
    private Bitmap backBitmap;
    //遮罩
    private Bitmap maskBitmap;
    //裁剪对象
    private Bitmap cropBitmap;
    private Bitmap previewBitmap;
    /**
     * The final image written as the crop PNG.
     */
    private Bitmap resultBitmap;
    private MaskView maskView;
    private int frameResId;

    private ConfigStore configStore;

    /**
     * Paths and Uris from the launching intent, handed to onPhotosSelected at the end of onCreate.
     */
    private ArrayList<String> selectedPaths;
    private ArrayList<Uri> selectedUris;

    /**
     * The request code must match the one onActivityResult checks, or the pick is ignored.
     */
    private static void launchImageSelector(NewCropPhotoActivity activity) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), 230419);
    }

    /**
     * Both lists must be non-null and non-empty, since get(0) is read; the file Uri from the first
     * path is replaced by the first content Uri only on API level Q.
     */
    private void onPhotosSelected(ArrayList<String> result, ArrayList<Uri> uris) {
        photoUri = Uri.fromFile(new File(result.get(0)));
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (uris != null && uris.size() > 0) {
                photoUri = uris.get(0);
            }
        }

        // Passes the mask dimensions before loading, which is why maskBitmap must already be
        // decoded.
        surfaceView.setTargetSize(maskBitmap.getWidth(), maskBitmap.getHeight());
        surfaceView.loadImage(photoUri);

        // Records the new path and Uri only when a widget config was loaded.
        if (widgetConfig != null) {
            widgetConfig.setPhotoPath(result.get(0));
            widgetConfig.setPhotoUri(photoUri);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current photo in place; an OK result
        // must carry data.
        if (requestCode == 230419 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("select_result_uri");
            onPhotosSelected(photos, uris);
        }
    }

    /**
     * Mask sources are tried in order: mask file path, then mask resource id, then frame name with
     * optional theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cropview);
        configStore = ConfigStore.getInstance(this);

        Intent intentData = getIntent();
        selectedPaths = intentData.getStringArrayListExtra("is_select_images");
        selectedUris = intentData.getParcelableArrayListExtra("is_select_images_uri");
        backFile = intentData.getStringExtra("back_file");
        maskFile = intentData.getStringExtra("mask_file");
        backResId = intentData.getIntExtra("back_res_id", 0);
        maskResId = intentData.getIntExtra("mask_res_id", 0);

        ImageView frameView = findViewById(R.id.img_frame);

        if (!TextUtils.isEmpty(maskFile)) {
            // decodeFile returns null on an unreadable file, and the null check below closes the
            // activity.
            try {
                maskBitmap = BitmapFactory
                        .decodeFile(maskFile);
            } catch (Exception e) {

            }
            if (maskBitmap == null) {
                finish();
                return;
            }
            // In this branch no widget config is loaded, so onPhotosSelected skips the config
            // update.
            if (!TextUtils.isEmpty(backFile)) {
                try {
                    backBitmap = BitmapFactory.decodeFile(backFile);
                    frameView.setImageBitmap(backBitmap);
                } catch (Exception e) {

                }
            }

        }else if( maskResId != 0){

            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            if (maskBitmap == null) {
                finish();
                return;
            }

            // A background id of 0 leaves backBitmap null, so the frame view is cleared and save
            // crops through configStore.
            if (backResId != 0) {
                backBitmap = BitmapFactory.decodeResource(getResources(), backResId);
            }
            frameView.setImageBitmap(backBitmap);

            // Unlike the file branch, the resource branch loads the widget config for the given
            // id.
            widgetId = intentData.getIntExtra("widget_id",
                    0);
            widgetStore = new WidgetStore(this);
            widgetConfig = widgetStore.load(widgetId);

        } else {

            String frameName = intentData.getStringExtra("type_frame");
            if (!TextUtils.isEmpty(frameName)) {

                // "Frame7" gives frameIndex 7; names without the prefix leave it 0.
                if (frameName.startsWith("Frame")) {
                    frameIndex = Integer.parseInt(frameName.replace("Frame", ""));
                }

            }

            String photoPath = intentData.getStringExtra("f2_photo");
            whichPhoto = intentData.getIntExtra("which_photo", 0);

            // The default -1 selects lookup by name; 0 or more selects the theme tables.
            int themeIndex = intentData.getIntExtra("theme_frame", -1);

            widgetId = intentData.getIntExtra("widget_id",
                    0);

            widgetStore = new WidgetStore(this);
            widgetConfig = widgetStore.load(widgetId);
            // Without a stored config, the intent must supply a frame name or the activity closes.
            if (widgetConfig == null) {

                if (TextUtils.isEmpty(frameName)) {
                    finish();
                    return;
                }
            }

            // A non-zero widget id with a stored config takes the frame name from it instead of
            // the intent.
            if (widgetId != 0 && widgetConfig != null) {
                frameName = widgetConfig.getFrame();
            }


            // Slot 0 holds the background id and slot 1 the mask id; both stay 0 when nothing
            // matches.
            int resources[] = new int[2];

            int backgroundRes = 0;
            int maskRes = 0;
            // The three arrays are parallel: the frame name found at index i picks the background
            // and mask at the same index, so frames and frame_masks must be at least as long as
            // frame_names.
            if (themeIndex <= -1) {

                // 按框架名称在资源数组中查找背景和遮罩
                TypedArray backArray = getResources().obtainTypedArray(R.array.frames);
                int backCount = backArray.length();
                int[] backIds = new int[backCount];
                for (int i = 0; i < backCount; i++) {
                    backIds[i] = backArray.getResourceId(i, 0);
                }
                // TypedArray must be recycled after its ids are read out.
                backArray.recycle();

                TypedArray maskArray = getResources().obtainTypedArray(R.array.frame_masks);
                int maskCount = maskArray.length();
                int[] maskIds = new int[maskCount];
                for (int i = 0; i < maskCount; i++) {
                    maskIds[i] = maskArray.getResourceId(i, 0);
                }
                maskArray.recycle();

                String[] frameNames = getResources().getStringArray(R.array.frame_names);
                for (int i = 0; i < frameNames.length; i++) {
                    // The first equal name wins; TextUtils.equals treats a null frameName as
                    // matching nothing.
                    if (TextUtils.equals(frameName, frameNames[i])) {
                        resources[0] = backIds[i];
                        resources[1] = maskIds[i];
                        break;
                    }
                }

            } else {

                // "Frame7" gives type 7 and row 6; a name with no number keeps 15, and "X_Panel4"
                // becomes 18.
                int type = 15;
                try {
                    type = Integer.parseInt(frameName.replace("Frame", ""));
                } catch (NumberFormatException e) {
                }

                if (frameName.equals("X_Panel4")) {
                    type = 18;
                }

                // 每种框架类型对应的背景资源
                int[][] frameArrayList = {
                        {2131232526, 2131232527, 2131232555, 2131232632, 2131232530, 2131232529, 2131232532,
                                2131232531, 2131232535, 2131232534, 2131232533, 2131232536, 2131232537, 2131232538,
                                2131232539, 2131232540, 2131232541},
                        {2131232530, 2131232529, 2131232532, 2131232531},
                        {2131232535, 2131232534, 2131232533},
                        {2131232536, 2131232537},
                        {2131232538, 2131232539, 2131232540},
                        {2131232542, 2131232543, 2131232544, 2131232545, 2131232547, 2131232548, 2131232549,
                                2131232550, 2131232551, 2131232552, 2131232553, 2131232509, 2131232510, 2131232511},
                        {2131232544, 2131232545, 2131232546},
                        {2131232547, 2131232548, 2131232549, 2131232550},
                        {2131232551, 2131232552, 2131232553},
                        {2131232509, 2131232510, 2131232511},
                        {2131232512, 2131232513, 2131232514, 2131232515, 2131232516, 2131232517},
                        {0, 2131232519, 0},
                        {2131232519, 2131232519},
                        {0, 0},
                        {2131232573},
                        {0},
                        {0, 0, 0, 0},
                        {0}
                };

                int[] maskLevel12 = {
                        2131232566, 2131232567, 2131232568, 2131232569, 2131232570, 2131232571, 2131232572
                };
                int[] maskLevel17 = {
                        2131232575, 2131232575, 2131232575, 2131232576, 2131232577, 2131232578,
                        2131232579, 2131232582, 2131232582, 2131232582
                };

                // 每种框架类型对应的遮罩资源
                int[][] maskArrayList = {
                        {2131232580, 2131232581, 2131232556, 2131232633, 2131232584, 2131232583, 2131232586,
                                2131232585, 2131232589, 2131232588, 2131232587, 2131232590, 2131232591, 2131232592,
                                2131232593, 2131232594, 2131232595, 2131232596, 2131232597},
                        {2131232584, 2131232583, 2131232586, 2131232585},
                        {2131232589, 2131232588, 2131232587},
                        {2131232590, 2131232591},
                        {2131232592, 2131232593, 2131232594},
                        {2131232596, 2131232597, 2131232598, 2131232599, 2131232601, 2131232602, 2131232603,
                                2131232604, 2131232605, 2131232606, 2131232607, 2131232557, 2131232558, 2131232559},
                        {2131232598, 2131232599, 2131232600},
                        {2131232601, 2131232602, 2131232603, 2131232604},
                        {2131232605, 2131232606, 2131232607},
                        {2131232557, 2131232558, 2131232559},
                        {2131232560, 2131232561, 2131232562, 2131232563, 2131232564, 2131232565},
                        maskLevel12,
                        {2131232570, 2131232570},
                        {2131232571, 2131232572},
                        {2131232573},
                        {2131232574},
                        maskLevel17,
                        {2131233716}
                };

                // Type 12 takes its mask by whichPhoto. Types 13 and 14 reuse row 11 backgrounds
                // and maskLevel12. Type 15 is fixed at column 0. Type 17 uses row 16 with
                // maskLevel17. Every other type indexes both tables by themeIndex, so type 5 with
                // themeIndex 2 reads row 4, column 2.
                if ((type - 1) == 11) {
                    // Indexes must fit each row: type 4 has two columns, so themeIndex may be 0 or
                    // 1, and type 18 allows only column 0.
                    resources[0] = frameArrayList[type - 1][themeIndex];
                    resources[1] = maskArrayList[type - 1][whichPhoto];
                } else if ((type - 1) == 12) {
                    resources[0] = frameArrayList[11][themeIndex];
                    resources[1] = maskLevel12[whichPhoto];
                } else if ((type - 1) == 13) {
                    resources[0] = frameArrayList[11][themeIndex];
                    resources[1] = maskLevel12[whichPhoto];
                } else if ((type - 1) == 14) {
                    resources[0] = frameArrayList[type - 1][0];
                    resources[1] = maskArrayList[type - 1][0];
                } else if ((type - 1) == 16) {
                    resources[0] = frameArrayList[16][themeIndex];
                    resources[1] = maskLevel17[whichPhoto];
                } else {
                    resources[0] = frameArrayList[type - 1][themeIndex];
                    resources[1] = maskArrayList[type - 1][themeIndex];
                }


            }

            backgroundRes = resources[0];
            maskRes = resources[1];
            // Keeps the mask id chosen for this frame.
            frameResId = maskRes;

            maskBitmap = BitmapFactory.decodeResource(getResources(), maskRes);
            // A name that matches no frame leaves no mask, so the activity closes without a result.
            if (maskBitmap == null) {
                finish();
                return;
            }
            // An id of 0, as in the zero-filled rows, decodes to null, leaving the frame view
            // empty and making save crop through configStore.
            backBitmap = BitmapFactory.decodeResource(getResources(),
                    backgroundRes);
            frameView.setImageBitmap(backBitmap);

        }

        // Reached only when every branch has a decoded mask.
        maskView = findViewById(R.id.surface);

        surfaceView = findViewById(R.id.surfaceView);

        maskView.setMaskBitmap(maskBitmap);
        // Asks for a new measure and redraw after the mask changes.
        maskView.requestLayout();
        maskView.invalidate();

        // All three buttons share one listener, which dispatches on view id.
        findViewById(R.id.save).setOnClickListener(clickListener);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        findViewById(R.id.select).setOnClickListener(clickListener);

        // Loads the launching photo; the intent must carry a non-empty path list, or get(0)
        // throws.
        onPhotosSelected(selectedPaths, selectedUris);

        surfaceView.setDrawingCacheEnabled(true);

        surfaceView.setDrawListener(new BlankSurfaceListener());


        //更新图片集合
        if (intentData.getBooleanExtra("extra_change_photo", false)) {
            // Opens the selector at once, with the same request code as launchImageSelector; its
            // result replaces the photo already loaded.
            startActivityForResult(new Intent(NewCropPhotoActivity.this, ImageSelectorActivity.class), 230419);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent so sessions match the activity lifecycle.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume, paired with the pause report.
        MobclickAgent.onResume(this);

    }

}
