/*
 * Displays one bitmap on a SurfaceView and lets the user move it with one finger and zoom or turn
 * it with two. loadImage decodes the picture, applies its EXIF rotation, shrinks it to the screen
 * and resets scale, rotation and offsets. surfaceCreated then picks the starting scale from the
 * view size and an optional target size. Because of this, setTargetSize and loadImage affect that
 * starting scale only when called before the surface exists. Touch moves update the shared scale,
 * rotation and offset fields and redraw at once, and draw combines them into one matrix.
 */
package com.midelor.photoframe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import stream.StreamUtil;
import widget.ContentOpener;

@SuppressLint({"UseSparseArrays"})
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Bitmap bitmap;
    // Size of the current bitmap, refreshed by resetState and used to center and fit it.
    private float bitmapHeight;
    private float bitmapWidth;
    private float scale = 1.0f;
    // Scale chosen in surfaceCreated. It also sets pinch-zoom speed, so zoom steps are smaller
    // when the fitted scale is small.
    private float fitScale = 1.0f;
    private float rotation = 0.0f;
    // Pan offset in view pixels, applied after scaling and rotation.
    private float offsetX;
    private float offsetY;
    // Active touches keyed by pointer index rather than pointer id. ACTION_POINTER_UP renumbers
    // them to match.
    private HashMap<Integer, TouchPoint> touchPoints = new HashMap<>();
    private float lastSpan = 0.0f;
    // Pinch zoom keeps scale between these two limits. maxScale becomes twice the fit scale once
    // the surface exists.
    private float minScale = 0.25f;
    private float maxScale = 2.0f;
    private DrawListener drawListener;
    private Paint paint;
    // Optional size in pixels that the image should cover at start. Zero means the target is
    // unset.
    private float targetWidth;
    private float targetHeight;

    // Runs after each new bitmap. Scale goes back to 1 rather than to the fitted scale worked out
    // in surfaceCreated.
    private void resetState() {
        this.scale = 1.0f;
        this.rotation = 0.0f;
        this.lastSpan = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.bitmapHeight = this.bitmap.getHeight();
        this.bitmapWidth = this.bitmap.getWidth();
    }

    // Draws at once on the calling thread. The canvas is posted only if one was locked, and any
    // exception while drawing is printed.
    private void drawFrame() {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        try {
            synchronized (holder) {
                draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // From API 29 on, EXIF is read through a content resolver stream, which opens content and file
    // uris alike. Older versions treat the uri path as a file path. A failed read means no rotation.
    public final void loadImage(Uri uri) {
        try {
            ExifInterface exif;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (InputStream androidQInputStream = getContext().getContentResolver().openInputStream(uri)) {
                        exif = new ExifInterface(androidQInputStream);
                    }
                } else {
                    exif = new ExifInterface(uri.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                exif = null;
            }
            // Maps EXIF orientation to degrees. Flips and unknown values mean 0.
            int rotation = 0;
            switch (exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) : 0) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            // ContentOpener returns the stream plus a connection that may be null. Both are closed
            // in finally.
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                Pair<InputStream, HttpURLConnection> pair = ContentOpener.open(getContext(), uri);
                inputStream = pair.first;
                httpURLConnection = pair.second;
                this.bitmap = BitmapFactory.decodeStream(inputStream);
                if (this.bitmap != null) {
                Matrix matrix = new Matrix();
                // createBitmap with the rotation matrix produces upright pixels. For 90 or 270 the
                // width and height swap.
                matrix.setRotate(rotation, getWidth() / 2, getHeight() / 2);
                this.bitmap = Bitmap
                        .createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix,
                                false);
                // Larger than the view in either side, so rescale to fit the screen keeping aspect.
                // Example: 4000x3000 on a 1080x1920 screen becomes 1080x810, 1000x4000 becomes
                // 480x1920.
                if (this.bitmap.getWidth() > getWidth() || this.bitmap.getHeight() > getHeight()) {
                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                    float fit = Math.min((float) screenWidth / this.bitmap.getWidth(), (float) screenHeight / this.bitmap.getHeight());
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (this.bitmap.getWidth() * fit),
                            (int) (this.bitmap.getHeight() * fit), false);
                }
                }
                if (this.bitmap == null) {
                    // A picture that can't be decoded gets a toast and a blank 1000x2000 bitmap in
                    // its place.
                    Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG).show();
                    this.bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
                } else {
                    resetState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        } catch (Throwable th) {
            // Passes any throwable out unchanged, checked ones included, without declaring them.
            throw rethrow(th);
        }
    }
    
    public final void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        this.paint.setColor(Color.BLACK);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
        // Top-left corner that centers the scaled bitmap. For example, a 1080x810 bitmap at scale
        // 0.5 in a 1080x1920 view gives 270 and 757.5.
        float left = (getWidth() - (this.bitmapWidth * this.scale)) / 2.0f;
        float top = (getHeight() - (this.bitmapHeight * this.scale)) / 2.0f;
        Matrix transformMatrix = new Matrix();
        transformMatrix.setTranslate(left, top);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(this.scale, this.scale);
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(this.rotation, getWidth() / 2, getHeight() / 2);
        Matrix translateMatrix = new Matrix();
        translateMatrix.setTranslate(this.offsetX, this.offsetY);
        Matrix result = new Matrix();
        // setConcat(a, b) applies b first. So a point is scaled, moved to that corner, rotated
        // about the view center, then panned by the offset.
        result.setConcat(transformMatrix, scaleMatrix);
        result.setConcat(rotateMatrix, result);
        result.setConcat(translateMatrix, result);
        canvas.drawBitmap(this.bitmap, result, this.paint);
        // Both callbacks run back to back after the bitmap is drawn.
        if (this.drawListener != null) {
            this.drawListener.onDrawStarted();
            this.drawListener.onDrawFinished();
        }
    }

    public final void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        TouchPoint ps1;
        TouchPoint ps2;
        // Index of the pointer that went down or up, taken from the action's high bits. It is 0
        // for plain down, up and move.
        int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.touchPoints
                        .put(pointerIndex, new TouchPoint(motionEvent.getX(pointerIndex),
                                motionEvent.getY(pointerIndex)));
                // When a second finger lands, the starting distance is recorded so the first move
                // does not jump the scale.
                if (this.touchPoints.size() == 2) {
                    ps1 = this.touchPoints.get(0);
                    ps2 = this.touchPoints.get(1);
                    float deltaX = ps1.x - ps2.x;
                    float deltaY = ps1.y - ps2.y;
                    this.lastSpan = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger forgets all points.
                this.touchPoints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each tracked index is read again from this event, and the prior position is kept
                // for deltas. A failed read stops the loop, and the remaining points keep their
                // old values.
                for (int pid : this.touchPoints.keySet()) {
                    try {
                        TouchPoint ps = this.touchPoints.get(pid);
                        float x = motionEvent.getX(pid);
                        float y = motionEvent.getY(pid);
                        ps.prevX = ps.x;
                        ps.prevY = ps.y;
                        ps.moved = true;
                        ps.x = x;
                        ps.y = y;
                    } catch (Exception e) {
                        break;
                    }
                }
                if (this.touchPoints.size() == 2) {
                    ps1 = this.touchPoints.get(0);
                    ps2 = this.touchPoints.get(1);
                    if (ps1 == null || ps2 == null) {
                        break;
                    }
                    float deltaX = ps1.x - ps2.x;
                    float deltaY = ps1.y - ps2.y;
                    float span = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                    // The zoom step is the span change times fitScale over 500. With fitScale 0.5,
                    // spreading the fingers 100 px adds 100 / 1000 = 0.1 to scale.
                    float scaleFactor = (span - this.lastSpan) / (500.0f / this.fitScale);
                    float newScale = this.scale + scaleFactor;
                    this.scale = newScale;
                    // A step that would leave the range from minScale to maxScale is undone, so
                    // scale stays where it was.
                    if (newScale > this.maxScale || newScale < this.minScale) {
                        this.scale = newScale - scaleFactor;
                    }
                    this.lastSpan = span;
                    if (ps1.moved || ps2.moved) {
                        // Rotation follows the change, in degrees, of the angle of the line
                        // between the two fingers.
                        double angle1 = Math.atan2(ps1.prevY - ps2.prevY, ps1.prevX - ps2.prevX);
                        double angle2 = Math.atan2(ps1.y - ps2.y, ps1.x - ps2.x);
                        float angleDiff = (float) Math.toDegrees(angle2 - angle1);
                        if (Math.abs(this.rotation + angleDiff) > 0.5d) {
                            this.rotation += angleDiff;
                        }
                    }
                } else if (this.touchPoints.size() == 1) {
                    ps1 = this.touchPoints.get(0);
                    if (ps1 != null && ps1.moved) {
                        // One finger pans by how far it moved since the last event.
                        this.offsetX += ps1.x - ps1.prevX;
                        this.offsetY += ps1.y - ps1.prevY;
                    }
                } else {
                    // With no points, or more than two, nothing changes and no redraw happens.
                    break;
                }
                drawFrame();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.touchPoints.remove(pointerIndex);
                // The points above the lifted one move down an index, as they do in the events.
                for (int i = pointerIndex + 1; this.touchPoints.containsKey(i); i++) {
                    this.touchPoints.put(i - 1, this.touchPoints.remove(i));
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public MySurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Starts with a blank 1000x2000 bitmap so sizing and drawing work before any image is loaded.
    // The holder callback registered here drives surfaceCreated and the redraws.
    public MySurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        getHolder().addCallback(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        resetState();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Each size or format change repaints the current state.
        drawFrame();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // For a 1080x1920 view and a 1000x2000 bitmap, fit is min(0.96, 1.08) = 0.96. With a
        // 600x600 target, max(0.6, 0.3) = 0.6, so scale and fitScale become 0.6 and maxScale
        // becomes 1.92.
        float fit = Math.min(getHeight() / this.bitmapHeight, getWidth() / this.bitmapWidth);
        scale = fit;
        // The target applies only when both sides are set. The image is scaled to cover the
        // target, but never past fitting the view.
        if(this.targetWidth > 0.0f && this.targetHeight > 0.0f){
            scale = Math.min(fit,
                    Math.max(this.targetWidth / bitmapWidth, this.targetHeight / bitmapHeight));
        }

        fitScale = scale;
        // maxScale follows the view fit rather than the target, at twice fit.
        maxScale = fit * 2.0f;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    // Throws the given throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    // draw notifies this listener after each frame.
    public interface DrawListener {
        void onDrawFinished();

        void onDrawStarted();
    }
}
