/*
 * Shows every image in the device's shared image collection in a three-column grid and lets the
 * user toggle cells; Done sends the picked images back. onCreate builds the views, then either
 * loads at once or asks for the read permission, whose answer loads the images or closes the
 * screen. loadImages fills two parallel lists, paths and uris, with one entry per grid position,
 * and the adapter draws its cells from paths. Taps keep positions in picked in tap order, and
 * returnPicked maps them through both lists into the result intent.
 */
package com.gallery.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midelor.photoframe.R;

import java.util.ArrayList;

/**
 * The device's pictures in a grid; the user taps one or more and Done returns them in the order
 * tapped: "select_result" (file paths) and "select_result_uri" (their content Uris).
 */
public class ImageSelectorActivity extends Activity {
    /**
     * From TIRAMISU on, reading images has its own permission; earlier releases need the storage
     * read permission instead.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Index i of paths and uris is always the same image, because both are appended in the same
     * loop step; grid positions index both lists.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Grid positions in the order they were tapped; the toggle in onCreate keeps each position at
     * most once.
     */
    private final ArrayList<Integer> picked = new ArrayList<>();
    private final ImageAdapter adapter = new ImageAdapter();
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setText(R.string.frame_pick_done);
        done.setEnabled(false);
        done.setOnClickListener(v -> returnPicked());
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The Integer cast makes remove look for the value instead of dropping the element at
            // that index. A picked cell is unpicked and any other is appended, so taps on 4, 1, 4
            // leave [1].
            if (!picked.remove((Integer) position)) {
                picked.add(position);
            }
            // Done can be pressed only while at least one image is picked.
            done.setEnabled(!picked.isEmpty());
            adapter.notifyDataSetChanged();
        });
        root.addView(done);
        // Height 0 with weight 1 gives the grid all the space left below the button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The callback does not check request code 1, because this is the only request made.
            requestPermissions(new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as a denial and closes the
        // screen without a result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    /**
     * The newest pictures first.
     */
    private void loadImages() {
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Newest first by date added. Try-with-resources closes the cursor; the query may return
        // null, which leaves both lists empty.
        try (Cursor cursor = getContentResolver().query(media, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is the id and column 1 the file path, following the projection order.
                uris.add(ContentUris.withAppendedId(media, cursor.getLong(0)));
                paths.add(cursor.getString(1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void returnPicked() {
        ArrayList<String> resultPaths = new ArrayList<>();
        ArrayList<Uri> resultUris = new ArrayList<>();
        // Walks picked in tap order, so both result lists follow that order and stay aligned index
        // for index.
        for (int position : picked) {
            resultPaths.add(paths.get(position));
            resultUris.add(uris.get(position));
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", resultPaths)
                .putParcelableArrayListExtra("select_result_uri", resultUris));
        finish();
    }

    private final class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A thumbnail; a picked one sits on a blue ground.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
            // Cells are square, a third of the grid's width: a grid 1080 px wide gives 360 px.
            // Before layout the width is 0, so 200 px is used instead.
            int side = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side > 0 ? side : 200));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(8, 8, 8, 8);
            // The 8 px padding lets this color show as a frame around a picked thumbnail; a
            // transparent background clears the frame from a reused view.
            view.setBackgroundColor(picked.contains(position) ? 0xFF1E88E5 : 0x00000000);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, so a 4000x3000 photo becomes 1000x750. decodeFile
            // returns null for a file it cannot decode, which leaves the cell empty.
            options.inSampleSize = 4;
            view.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
            return view;
        }
    }
}
