/*
 * Shows a photo frame widget and lets the user fill it with pictures. setFrame chooses either a
 * downloadable frame bean or a theme frame number. With a bean, setPhotoPath downloads the bean's
 * resources and then posts loadFrame; with no bean, it clears the frame layers and shows the saved
 * photo in the preview image. loadFrame stacks the cached preview or the user photo, then the
 * frame back image, then either one clickable preview or one clickable AddImageView per slot, and
 * those clicks start the image picker. exportFrame hides the image views, captures the content
 * view through ThreadPools.execute, saves it as photoPath and posts a PostCaptureTask back to the
 * view.
 */
package frame.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.support.NetworkUtils;
import app.support.ThreadPools;

import capture.ViewCapture;

import com.lib.request.Request;
import com.dalnorio.lib.R;
import com.dalnorio.lib.base.bean.Size;
import com.dalnorio.lib.framewidget.AddImageView;
import com.dalnorio.lib.framewidget.FrameWidgetBean;

import widget.ContentOpener;

import share.SharePanel;

import tasks.PostCaptureTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FrameWidgetView extends FrameLayout {

    /**
     * Package-private so the click listeners can read it; they cast it to Activity to start the
     * picker, so clicks only work when the view is built with an Activity context.
     */
    Context context;
    /**
     * Null means theme-frame mode; setPhotoPath and loadFrame branch on it, so setFrame must run
     * before setPhotoPath.
     */
    FrameWidgetBean frameBean;

    public FrameWidgetView(@NonNull Context context) {
        super(context);
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Field initializers run before this constructor body, so the whichPhoto = 0 declaration
        // below does not reset the value read here; it is 0 when no preference is saved.
        whichPhoto = prefs.getInt("mWhichIMG2", 0);
        // Attaching the layout to this view is what lets findViewById, here and in the other
        // methods, reach its children.
        LayoutInflater.from(context).inflate(R.layout.widget_frame3x3, this, true);
        previewView = findViewById(R.id.widget_iv_preview);
    }

    /**
     * Walks the tree depth first and appends matches in child order; an AddImageView is added
     * without searching its own children, and any other ViewGroup is searched recursively.
     */
    private static void collectImageViews(ArrayList<AddImageView> aivList, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AddImageView) {
                aivList.add((AddImageView) child);
            } else if (child instanceof ViewGroup) {
                collectImageViews(aivList, (ViewGroup) child);
            }
        }
    }

    public final void exportFrame(final SharePanel sharePanel) {
        final ArrayList<AddImageView> aivList = new ArrayList<>();
        collectImageViews(aivList, this);
        // Calls setVisible(false) on every found view before the capture is scheduled; the same
        // list is later handed to PostCaptureTask.
        for (int i = 0; i < aivList.size(); i++) {
            aivList.get(i).setVisible(false);
        }
        final View backgroundView = findViewById(R.id.widget_frame_content);

        ThreadPools.execute((new Runnable() {
            @Override
            public void run() {
                saveSnapshot(FrameWidgetView.this, backgroundView, sharePanel, aivList);
            }
        }));
    }

    // Renders the view to a bitmap, stores it as the photo path and posts the callback.
    public static void saveSnapshot(FrameWidgetView frameView, View view, Runnable callback, ArrayList<AddImageView> aivList) {
        Bitmap bitmap = ViewCapture.toBitmap(view);
        frameView.photoPath = ContentOpener.saveBitmap(frameView.context, bitmap);
        // View.post queues the task on this view's UI thread, so the callback and the image views
        // are handled back on the main thread.
        frameView.post(new PostCaptureTask(4, callback, aivList));
    }

    public final void setPhotoPath(String photoPath) {
        Bitmap bitmap = null;
        if (frameBean != null) {
            this.photoPath = photoPath;
            // The preview stays unclickable unless loadFrame sets a listener after a successful
            // download; onError does nothing, so on failure it stays so.
            this.previewView.setClickable(false);
            String downloadUrl = frameBean.getDownload_url();
            // Takes the text between the last '/' and the last '.', so '.../frames/heart.zip'
            // gives 'heart'; the URL needs a '.' after its last '/' or substring throws.
            String resSubDir = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));
            // Resources live under the app's external files dir in res/frame_widget/<name>, the
            // same path loadFrame rebuilds to read them.
            File file = new File(new File(context.getExternalFilesDir(null), "res").getAbsolutePath() + "/frame_widget/" + resSubDir);
            Request.Companion.downloadResource(context, downloadUrl, file, new Request.DownloadCallback() {
                @Override
                public final void onProgress() {}

                @Override
                public final void onSuc() {
                    // loadFrame changes views, so it is posted to run on the view's UI thread
                    // instead of inside the download callback.
                    post(new Runnable() {
                        @Override
                        public final void run() {
                            loadFrame(FrameWidgetView.this);
                        }
                    });
                }

                @Override
                public final void onError() {}
            });
        } else {
            // Removes the children and background of both containers, so nothing from an earlier
            // bean frame remains.
            for (int i : this.containerIds) {
                ViewGroup group = findViewById(i);
                group.removeAllViews();
                group.setBackgroundDrawable(null);
            }
            findViewById(R.id.widget_framebg_image).setBackgroundDrawable(null);
            ImageView view = this.previewView;
            view.setVisibility(View.VISIBLE);
            if (view instanceof AddImageView) {
                ((AddImageView) view).setVisible(false);
            }
            // 'photo_path_def' is treated like an empty path: nothing is loaded and photoPath
            // keeps its old value.
            if (!TextUtils.isEmpty(photoPath) && !TextUtils.equals(photoPath, "photo_path_def")) {
                // The path names a file in the app's private storage; if opening or decoding
                // fails, bitmap stays null and setImageBitmap(null) clears the preview.
                try (InputStream in = context.openFileInput(photoPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.photoPath = photoPath;
                this.previewView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Any object that is not a FrameWidgetBean, null included, selects theme mode; storing a bean
     * leaves themeFrame as it was.
     */
    public final void setFrame(int themeFrame, Object obj) {
        if (obj instanceof FrameWidgetBean) {
            this.frameBean = (FrameWidgetBean) obj;
        } else {
            this.frameBean = null;
            this.themeFrame = themeFrame;
        }
    }

    // Builds the frame from the downloaded resources: a single preview image when the
    // bean has no slot sizes, otherwise one clickable image per slot.
    static void loadFrame(FrameWidgetView view) {
        FrameWidgetBean frameBean = view.frameBean;
        // Nothing happens when no bean is set, for example if setFrame switched to theme mode
        // before the posted call ran.
        if (frameBean != null) {

            String downloadUrl = frameBean.getDownload_url();
            String resSubDir = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));
            File file = new File(new File(view.context.getExternalFilesDir(null), "res").getAbsolutePath() + "/frame_widget/" + resSubDir);
            RelativeLayout photoContainer = view.findViewById(R.id.widget_frameslot_container);
            int[] containerIds = view.containerIds;
            int length = containerIds.length;
            try {
                int i = 0;
                // Only children are removed here; backgrounds are replaced below when new images
                // load.
                while (i < length) {
                    ((ViewGroup) view.findViewById(containerIds[i])).removeAllViews();
                    i++;
                }
                Context context = view.context;
                String name = view.frameBean.getFrame_name();
                String previewUrl = view.frameBean.getFrame_preview();
                File cachedPreview = Request.Companion.findCachedPreview(context, name, previewUrl);

                // A null result from findCachedPreview, or an image that does not decode, leaves
                // the container background as it was.
                if (cachedPreview != null) {
                    Bitmap previewBitmap;
                    try (InputStream in = new FileInputStream(cachedPreview)) {
                        previewBitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        previewBitmap = null;
                    }

                    if (previewBitmap != null) {
                        photoContainer.setBackground(new BitmapDrawable(previewBitmap));
                        photoContainer.setVisibility(View.VISIBLE);
                    }
                }

                // The user photo is applied after the preview, so when it decodes it replaces the
                // preview as the container background.
                if (!(TextUtils.isEmpty(view.photoPath) || TextUtils.equals(view.photoPath, "photo_path_def"))) {

                    Bitmap localImgBitmap = null;
                    try (InputStream in = view.context.openFileInput(view.photoPath)) {
                        localImgBitmap = BitmapFactory.decodeStream(in);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // an unreadable photo leaves the background unchanged
                    }
                    if (localImgBitmap != null) {
                        photoContainer.setBackground(new BitmapDrawable(localImgBitmap));
                        photoContainer.setVisibility(View.VISIBLE);
                    }
                }

                Bitmap backBitmap;
                // No local catch: a missing back image file throws out to the outer catch, which
                // skips the sizing and slots below; a file that does not decode gives null and is
                // skipped.
                try (InputStream in = new FileInputStream(new File(file, view.frameBean.getFrame_back() + ".png"))) {
                    backBitmap = BitmapFactory.decodeStream(in);
                }
                if (backBitmap != null) {
                    View frameBg = view.findViewById(R.id.widget_framebg_image);
                    frameBg.setBackground(new BitmapDrawable(backBitmap));
                    frameBg.setVisibility(View.VISIBLE);
                }
                // 150dp and 312dp converted at the system density: at density 2.0 height is 300
                // and width is 624, or 300 for a '2x2' span.
                int height = (int) (150 * Resources.getSystem().getDisplayMetrics().density);
                int width;
                if (TextUtils.equals(view.frameBean.getFrame_span(), "2x2")) {
                    width = height;
                } else {
                    width = (int) (312 * Resources.getSystem().getDisplayMetrics().density);
                }
                photoContainer.getLayoutParams().width = width;
                photoContainer.getLayoutParams().height = height;

                // Single-image mode: the preview takes clicks and shows crop entry 0 if it
                // decodes.
                if (NetworkUtils.isNullOrEmpty(view.frameBean.getSize())) {
                    ImageView previewView = view.previewView;
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setImageBitmap(null);
                    if (view.frameBean.getFrame_item_crop().size() > 0) {
                        Uri cropUri = view.frameBean.getFrame_item_crop().get(0);
                        if (cropUri != null) {
                            Bitmap cropBitmap = BitmapFactory.decodeFile(cropUri.getPath());
                            if (cropBitmap != null) {
                                previewView.setImageBitmap(cropBitmap);
                            }
                        }
                    }
                    previewView.setOnClickListener(new ImagePickClickListener(view));
                } else {
                    // Slot mode: old slot views are removed and the preview is hidden, then each
                    // Size becomes one AddImageView in the container.
                    photoContainer.removeAllViews();
                    view.previewView.setVisibility(GONE);
                    // Each Size holds x, y, width and height as fractions of the container. With
                    // width = 624, a width of 0.5 gives 312 px.
                    for (int slot = 0; slot < view.frameBean.getSize().size(); slot++) {
                        Size size = view.frameBean.getSize().get(slot);
                        AddImageView imgView = new AddImageView(view.context);
                        // Casts truncate toward zero: with height 300, a height fraction of 0.33
                        // gives 99 px.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * size.getWidth()), (int) (height * size.getHeight()));
                        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Slot i reads crop entry i, the same key SlotPickClickListener resets
                        // when slot i is clicked.
                        Uri cropUri = view.frameBean.getFrame_item_crop().get(slot);
                        if (cropUri != null) {
                            Bitmap cropBitmap = BitmapFactory.decodeFile(cropUri.getPath());
                            if (cropBitmap != null) {
                                imgView.setImageBitmap(cropBitmap);
                            }
                        }
                        // Aligned to the parent's top and left, so the margins below are offsets
                        // from the top-left corner.
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // With width 624 and height 300, x 0.25 and y 0.1 give margins of 156 and
                        // 30 px.
                        params.leftMargin = (int) (width * size.getX());
                        params.topMargin = (int) (height * size.getY());

                        photoContainer.addView(imgView, params);
                        imgView.setOnClickListener(new SlotPickClickListener(view, slot));
                    }
                }
            } catch (IOException e) {
                // Prints the error and abandons the remaining steps; changes already made stay on
                // screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Both containers are emptied by setPhotoPath and loadFrame.
     */
    private int[] containerIds = {R.id.widget_frameslot_container, R.id.widget_framebg_container};

    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Written by saveSnapshot and setPhotoPath and read by loadFrame; empty or 'photo_path_def'
     * means no user photo.
     */
    public String photoPath;
    /**
     * themeFrame and whichPhoto are package-private so SlotPickClickListener can send them as
     * picker extras.
     */
    int themeFrame = 0;
    int whichPhoto = 0;
    /**
     * Assigned once in the constructor; it is the single image in theme and single-image modes and
     * is hidden in slot mode.
     */
    private final ImageView previewView;
    public static final int DEFAULT_INDEX = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
