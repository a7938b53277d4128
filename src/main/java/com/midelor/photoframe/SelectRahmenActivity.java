/*
 * Shows the available photo frames as a three-column grid and carries the user's choice into
 * widget setup. onCreate builds the frame list from two parallel resource arrays and measures the
 * screen. The adapter draws each frame as a square tile whose click listener saves the frame for
 * the widget id, then either crops preselected images or opens the image selector. When the
 * selector returns, onActivityResult either frames several photos at once and tells the widget to
 * update, or hands a single photo to CropPhotoActivity. It closes the screen afterwards.
 */
package com.midelor.photoframe;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.welrovan.os14.widget.rahmen.RahmenWidgetView;

import widget.ContentOpener;
import widget.FrameImageBuilder;
import widget.WidgetConfig;
import widget.WidgetStore;

public class SelectRahmenActivity extends AppCompatActivity {

    /**
     * Widget id used when the launching intent has none.
     */
    public static final int NO_ID = 0;

    private ArrayList<FrameItem> frames = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Screen size in pixels, set in onCreate. It sizes the grid tiles and the framed output when
     * several photos are chosen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Spacing between tiles in pixels, converted from 12 dp in onCreate.
     */
    private int frameMargin = 0;
    /**
     * Written by FrameClickListener from the intent before the selector or crop screen starts, and
     * read in onActivityResult.
     */
    private int widgetId;

    /**
     * Collects the bitmaps built when several photos are framed at once.
     */
    private ArraySet<Bitmap> bitmaps = new ArraySet<>();

    public SelectRahmenActivity() {
    }

    /**
     * These static accessors let FrameClickListener, in the same package, read and write the
     * widget id.
     */
    static int getWidgetId(SelectRahmenActivity activity) {
        return activity.widgetId;
    }

    static void setWidgetId(SelectRahmenActivity activity, int widgetId) {
        activity.widgetId = widgetId;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the activity open.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> mSelectPath = data
                    .getStringArrayListExtra("select_result");
            ArrayList<Uri> mSelectUri = data.getParcelableArrayListExtra(
                    "select_result_uri");
            // The intent is prepared up front but only started for a single selection.
            Intent i = new Intent(this, CropPhotoActivity.class);
            i.setData(data.getData());
            i.putExtra("widget_id", widgetId);
            i.putExtra("is_select_images", mSelectPath);
            i.putExtra("is_select_images_uri", mSelectUri);

            WidgetStore ws = new WidgetStore(this);
            WidgetConfig config = ws.load(widgetId);
            // With no saved config for this widget there is no frame to apply, so the screen
            // closes.
            if (config == null) {
                finish();
                return;
            }
            String frame = config.getFrame();

            // With two or more paths, each file is framed at full screen size and saved as one of
            // the widget's photos. CropPhotoActivity is started only for a single selection.
            if(mSelectPath.size() > 1) {
                Bitmap bitmap;
                FrameImageBuilder frameImageBuilder = new FrameImageBuilder();
                for (int j = 0; j < mSelectPath.size(); j++) {
                    File imgFile = new File(mSelectPath.get(j));
                    Uri sourceImageUri = Uri.fromFile(imgFile);
                    // Each photo is rendered at full screen size with the saved frame. A null
                    // build result adds no photo path.
                    frameImageBuilder.setSource(screenWidth, screenHeight, SelectRahmenActivity.this, sourceImageUri);
                    frameImageBuilder.setFrame(frame);
                    bitmap = frameImageBuilder.build();
                    bitmaps.add(bitmap);
                    if (bitmap != null) {
                        config.getPhotoPaths().add(ContentOpener.saveBitmap(this, bitmap));
                    }
                }
                // The config is saved once after the loop, so all new paths are written together.
                ws.save(config);
                // setPackage keeps the update broadcast inside this app.
                sendBroadcast(new Intent(RahmenWidgetView.ACTION_UPDATE).setPackage(getPackageName()));
            } else { 
                startActivity(i);
            }
            // Reached in both branches once a config exists.
            finish();
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_assets_manager);
        // For example, 12 dp becomes 36 px at a density of 3.
        frameMargin = DensityUtils.dpToPx(12f, getResources().getDisplayMetrics());
        TypedArray imgs = getResources().obtainTypedArray(R.array.frames);
        // Resource ids are copied out before recycle, since the TypedArray can't be used after it.
        // A missing entry gives id 0.
        int[] resIds = new int[imgs.length()];
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();
        String[] frameNames = getResources().getStringArray(R.array.frame_names);
        // frame_names is read at the same position, so it needs at least as many entries as
        // frames, or this loop throws.
        for (int i = 0; i < resIds.length; i++) {
            FrameItem frame = new FrameItem();
            frame.setName(frameNames[i]);
            frame.setResourceId(resIds[i]);
            frames.add(frame);
        }

        recyclerView = findViewById(R.id.rv_view_assets_manager);
        findViewById(R.id.iv_view_assets_manager_back)
                .setOnClickListener(v -> finish());

        DensityUtils.setupStatusBar(getWindow());
        DensityUtils.setupNavigationBar(getWindow());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        FrameAdapter adapter = new FrameAdapter();

        recyclerView.setAdapter(adapter);
        // Three columns, which matches the % 3 in the decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                    @NonNull View view, @NonNull
                        RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index;
                // Column of the item: 0, 1 or 2.
                index = (parent.getChildAdapterPosition(view)) % 3;
                outRect.top = frameMargin;
                // With frameMargin 36, column 0 gets left 36 and right 18, and column 1 gets 18 on
                // both sides. Column 2 returns early and keeps the zero sides from the base call.
                // Every tile gets top 36.
                if (index == 0) {
                    outRect.left = frameMargin;
                } else if (index == 1) {
                    outRect.left = frameMargin / 2;
                } else {
                    return;
                }
                outRect.right = frameMargin / 2;
            }
        });
    }

    /**
     * Pairs a frame's display name, which is what gets saved into WidgetConfig, with the drawable
     * resource shown in the grid.
     */
    public final class FrameItem {
        public final int getResourceId() {
            return resourceId;
        }

        public final String getName() {
            return name;
        }

        public final void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public final void setName(String name) {
            this.name = name;
        }

        private String name;
        private int resourceId;
        
        public FrameItem() {}
    }

    /**
     * Binds frames to square tiles, reading the activity's frames list and screen size directly.
     */
    final class FrameAdapter extends RecyclerView.Adapter {

        /**
         * Exposes the outer activity to FrameClickListener.
         */
        final SelectRahmenActivity activity = SelectRahmenActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SelectRahmenActivity.this)
                    .inflate(R.layout.frames_item, parent, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                final int position) {

            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = frameViewHolder.itemView.getLayoutParams();
            if (layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Four margins come off the shorter screen side and the rest is split over three
            // tiles. For example, (1080 - 4*36) / 3 = 312 px, used for both width and height.
            layoutParams.width = (Math.min(screenWidth, screenHeight) - frameMargin * 4) / 3;
            layoutParams.height = layoutParams.width;
            frameViewHolder.itemView.setLayoutParams(layoutParams);
            FrameItem frame = frames.get(position);
            // The frame image is decoded again from its raw resource on every bind.
            InputStream stream = getResources().openRawResource(frame.getResourceId());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                // A close failure is only logged, and the decoded bitmap is still shown.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            frameViewHolder.imageView.setImageBitmap(bitmap);
            // The tag and the listener both carry this position's frame, so a recycled holder gets
            // the new frame on rebind.
            frameViewHolder.imageView.setTag(frame);
            frameViewHolder.imageView.setOnClickListener(new FrameClickListener(this, frame));
        }

        @Override
        public final int getItemCount() {
            return frames.size();
        }
    }

    /**
     * Holds the tile's image view, looked up once per inflated item.
     */
    final class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_frames_item);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }
}
