/*
 * Decodes a photo from a content Uri at a power-of-two sample size near the requested size, finds
 * a frame drawable by name through two index-aligned resource arrays, and paints the photo
 * stretched under that frame. build reads the Context, Uri, target size and frame name, so
 * setSource and setFrame must run before it. The source is opened twice, once to read its
 * dimensions and once to decode it, and each pass opens its own stream through decode.
 */
package widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.midelor.photoframe.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Frames a photo with one of the built-in frames, chosen by its name in R.array.frame_names.
 */
public class FrameImageBuilder {
    private int width;
    private int height;
    private Context context;
    private Uri source;
    private String frame;

    public void setSource(int width, int height, Context context, Uri source) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.source = source;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    /**
     * The photo, decoded at about the size given, stretched under the frame; without a frame of
     * that name the photo alone. Null when the photo cannot be read.
     */
    public Bitmap build() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are decoded.
        options.inJustDecodeBounds = true;
        decode(options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still meets both targets. For example, a
        // 4000x3000 photo with a 1000x700 target goes to 2 (2000x1500 fits), then to 4 (1000x750
        // fits), and stops because 500 is below 1000, so it decodes at about 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = decode(options);
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.frame_names);
        TypedArray frames = res.obtainTypedArray(R.array.frames);
        int frameId = 0;
        // frame_names and frames are matched by index. A later duplicate name overrides an earlier
        // one, and a frame name that matches nothing leaves frameId at 0.
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(frame, names[i])) {
                frameId = frames.getResourceId(i, 0);
            }
        }
        // The TypedArray is recycled once its ids have been copied out, and it is never used after
        // this point.
        frames.recycle();
        Bitmap frameBitmap = frameId == 0 ? null : BitmapFactory.decodeResource(res, frameId);
        if (photo == null || frameBitmap == null) {
            // Either the unframed photo or null comes back here, so callers get a framed result
            // only when both bitmaps decoded.
            return photo;
        }
        // The output always takes the frame's pixel size. The photo is scaled into that whole
        // rectangle without keeping its aspect ratio, then the frame is drawn on top, so only its
        // transparent areas show the photo.
        Bitmap result = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        return result;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        // try-with-resources closes the stream on every path. Any IOException from opening or
        // closing, including a missing file, becomes a null bitmap.
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
