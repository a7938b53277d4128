package com.midelor.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;


/**
 * Has no screen of its own. Opens the document picker, forwards the picked photo with the widget
 * id to CropPhotoActivity, then closes.
 */
public class SelectPhotoHideActivity extends Activity {

    public int requestCode = 1;
    private int widgetId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode
                && resultCode == Activity.RESULT_OK) {
            // 选择图片处理
            // Several picked photos come in the clip data, not getData(); the first is cropped.
            Uri picked = data == null ? null : data.getData();
            if (picked == null && data != null && data.getClipData() != null) {
                picked = data.getClipData().getItemAt(0).getUri();
            }
            if (picked == null) {
                // Closes when no Uri is returned.
                finish();
                return;
            }

            Intent intent = new Intent(this, CropPhotoActivity.class);
            intent.setData(picked);
            // CropPhotoActivity reads the photo from a file, so the picked document is copied to one.
            File copy = new File(getExternalCacheDir(), "picked_photo");
            try (InputStream in = getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                finish();
                return;
            }
            intent.putStringArrayListExtra("is_select_images", new ArrayList<>(Collections.singletonList(copy.getPath())));
            intent.putParcelableArrayListExtra("is_select_images_uri", new ArrayList<>(Collections.singletonList(picked)));
            intent.putExtra("widget_id", widgetId);
            startActivity(intent);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Every result closes this activity, including cancelled picks and other request codes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        widgetId = intent.getIntExtra("widget_id", 0);

        Intent requestIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        requestIntent.addCategory(Intent.CATEGORY_OPENABLE);
        requestIntent.setType("image/*");
        requestIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(requestIntent, requestCode);

    }

}
