/*
 * Shows one bitmap on a black background and lets the user drag it with one finger, or zoom and
 * rotate it with two. Touch events update the zoom, rotation and pan fields, and a move with one
 * or two tracked fingers redraws through redrawCanvas, which locks the holder's canvas and calls
 * draw. draw combines centring, scaling, rotation about the view centre and panning into one
 * matrix. loadWallpaper decodes a new bitmap from a Uri, resets the state and refits it.
 * surfaceCreated computes the fit scale, which also sets the zoom ceiling at twice that scale, and
 * the bitmap is recycled when the view is detached.
 */
package com.welrovan.os14.widget.rahmen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.midelor.photoframe.util.TouchPoint;

import widget.ContentOpener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private Paint paint;
    private Bitmap bitmap;
    /**
     * zoom is the current scale. fitZoom is the scale at which the whole bitmap fits the view, set
     * in surfaceCreated. rotation is in degrees about the view centre.
     */
    private float zoom = 1f, fitZoom = 1f, rotation = 0;
    /**
     * Total finger drag in view pixels, applied after every other transform so it moves the bitmap
     * in screen space.
     */
    private float panX, panY;
    /**
     * Cached bitmap size read by draw and surfaceCreated. Only resetState updates it, so it must
     * run after each new bitmap is assigned.
     */
    private float bitmapHeight, bitmapWidth;
    /**
     * Keyed by pointer index, not pointer id. Keys 0 and 1 are read as the two pinch fingers and
     * key 0 as the drag finger.
     */
    private HashMap<Integer, TouchPoint> touchPoints = new HashMap<>();
    /**
     * Finger distance at the previous event. Each pinch step zooms by the change from this value.
     */
    private float lastPinchDistance = 0;
    /**
     * maxZoom is replaced by twice fitZoom in surfaceCreated. minZoom stays 0.5 until resetMinZoom
     * sets it to 0.
     */
    private float minZoom = 0.5f, maxZoom = 2f;

    public MySurfaceView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.getHolder().addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        // An empty 1000 by 2000 bitmap, so that resetState and draw have a bitmap before any
        // wallpaper is loaded.
        bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        resetState();
    }

    public MySurfaceView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        getHolder().addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        resetState();
    }

    /**
     * Restores zoom, rotation, pan and pinch distance to their defaults and rereads the bitmap
     * size. fitZoom and maxZoom are left as they are, so zoom stays 1 until surfaceCreated sets it
     * to the fit scale.
     */
    private void resetState()
    {
        zoom = 1f;
        rotation = 0f;

        lastPinchDistance = 0;
        panX = 0;
        panY = 0;
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
    }

    /**
     * lockCanvas can return null when no surface exists. draw then throws on the null canvas, the
     * exception is printed, and the canvas is unlocked and posted only when one was obtained.
     */
    private void redrawCanvas()
    {
        final SurfaceHolder sh = this.getHolder();
        Canvas canvas = sh.lockCanvas();
        try
        {
            // Draws while holding the holder's monitor, so this step is serialized with any other
            // code that synchronizes on the same holder.
            synchronized (sh)
            {
                draw(canvas);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (canvas != null)
                sh.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Runs on the calling thread and decodes the whole stream there. The opener gives a stream and
     * possibly a connection, and the finally block closes the stream and disconnects the
     * connection whether decoding worked or not.
     */
    public final void loadWallpaper(Uri wallpaperUri)
    {
        Pair<InputStream, HttpURLConnection> inputstreamConnPair = null;
        try
        {
            inputstreamConnPair = ContentOpener.open(getContext(), wallpaperUri);
            InputStream in = inputstreamConnPair.first;
            bitmap = BitmapFactory.decodeStream(in);
            // A decode failure shows a toast and puts the empty placeholder back in place.
            // resetState is not called on this path.
            if (bitmap == null)
            {
                Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG).show();
                bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
            }
            else
            {
                resetState();
                // A surface that already exists is not created again, so the new bitmap is
                // fitted to the view here.
                if (getWidth() > 0 && getHeight() > 0)
                    surfaceCreated(getHolder());
            }
        }
        finally
        {
            if (inputstreamConnPair != null)
            {
                if (inputstreamConnPair.first != null)
                    try
                    {
                        inputstreamConnPair.first.close();
                    }
                    catch (IOException ignored)
                    {

                    }
                if (inputstreamConnPair.second != null)
                    inputstreamConnPair.second.disconnect();
            }
        }
    }

    /**
     * With a floor of 0 the pinch can shrink the bitmap until a step would take zoom below 0.
     */
    public final void resetMinZoom()
    {
        minZoom = 0;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // The black rectangle clears whatever the previous frame left outside the bitmap.
        float width = getWidth();
        float height = getHeight();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, width, height, paint);
        height = bitmapHeight * zoom;
        width = bitmapWidth * zoom;
        // Offsets that centre the scaled bitmap. Example: a 1000×2000 bitmap in a 1080×1920 view
        // at zoom 0.96 is 960×1920, so it is placed at left 60 and top 0.
        float positionLeft = ((float)getWidth() - width) / 2;
        float positionTop = ((float)getHeight() - height) / 2;
        Matrix translationMatrix = new Matrix();
        translationMatrix.setTranslate(positionLeft, positionTop);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(zoom, zoom);
        final Matrix rotationMatrix = new Matrix();
        rotationMatrix.setRotate(rotation, getWidth() / 2, getHeight() / 2);
        final Matrix panningMatrix = new Matrix();
        panningMatrix.setTranslate(panX, panY);
        // setConcat(a, b) applies b first. Each point is therefore scaled, then centred, then
        // rotated about the view centre (integer-halved width and height), then panned.
        final Matrix transformMatrix1 = new Matrix();
        transformMatrix1.setConcat(translationMatrix, scaleMatrix);
        final Matrix transformMatrix2 = new Matrix();
        transformMatrix2.setConcat(rotationMatrix, transformMatrix1);
        final Matrix transformMatrix3 = new Matrix();
        transformMatrix3.setConcat(panningMatrix, transformMatrix2);
        canvas.drawBitmap(bitmap, transformMatrix3, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The low byte gives the action, and the pointer-index bits give which finger went down or
        // up. ACTION_DOWN always has index 0.
        int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        int pointIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (actionCode)
        {
            // Records where the finger touched down, keyed by its index. When a second finger
            // arrives, the starting pinch distance is measured between keys 0 and 1, so the first
            // pinch step does not jump.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                final TouchPoint point = new TouchPoint(event.getX(pointIndex), event.getY(pointIndex));
                touchPoints.put(pointIndex, point);
                if (touchPoints.size() == 2)
                {
                    final TouchPoint fp = touchPoints.get(0);
                    final TouchPoint sp = touchPoints.get(1);
                    lastPinchDistance = (float)Math.sqrt(((fp.x - sp.x) * (fp.x - sp.x)) + ((fp.y - sp.y) * (fp.y - sp.y)));
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Each tracked point gets the event's position at its key, with the old position
                // kept in prev. getX throws for an index the event does not have, and the loop
                // then stops, leaving the remaining points unchanged.
                for (int pid : touchPoints.keySet())
                {
                    try
                    {
	                    final TouchPoint dragPoint = touchPoints.get(pid);
	                    final float x = event.getX(pid);
	                    final float y = event.getY(pid);
	                    dragPoint.prevX = dragPoint.x;
	                    dragPoint.prevY = dragPoint.y;
	                    dragPoint.moved = true;
	                    dragPoint.x = x;
	                    dragPoint.y = y;
                    }
                    catch (Exception e)
                    {
                        break;
                    }
                }
                if (touchPoints.size() == 2)
                {
                    final TouchPoint fingerPoint1 = touchPoints.get(0);
                    final TouchPoint fingerPoint2 = touchPoints.get(1);
                    if (fingerPoint1 == null || fingerPoint2 == null)
                        return true;
                    final float currentPinchDistance = (float)Math.sqrt(((fingerPoint1.x - fingerPoint2.x)
                            * (fingerPoint1.x - fingerPoint2.x)) + ((fingerPoint1.y - fingerPoint2.y)
                            * (fingerPoint1.y - fingerPoint2.y)));
                    // A 500 px change in finger distance at fitZoom 1 changes zoom by 1. At
                    // fitZoom 0.96, spreading the fingers 100 px adds 100 × 0.96 / 500 = 0.192. A
                    // step that leaves the min–max range is undone, but the distance is still
                    // stored, so the step is dropped and not carried over to the next event.
                    zoom += (currentPinchDistance - lastPinchDistance) / (500f / fitZoom);
                    if (zoom > maxZoom || zoom < minZoom)
                        zoom -= (currentPinchDistance - lastPinchDistance) / (500f / fitZoom);
                    lastPinchDistance = currentPinchDistance;

                    // The rotation step is the change in angle of the line between the two
                    // fingers. Example: a previous vector of (100, 0) at 0° and a current vector
                    // of (0, 100) at 90° rotate the bitmap by 90 degrees.
                    if (fingerPoint1.moved || fingerPoint2.moved)
                    {
                        final double tx = fingerPoint1.prevX - fingerPoint2.prevX;
                        final double ty = fingerPoint1.prevY - fingerPoint2.prevY;
                        final double angle1 = Math.atan2(ty, tx);
                        final double tx2 = fingerPoint1.x - fingerPoint2.x;
                        final double ty2 = fingerPoint1.y - fingerPoint2.y;
                        final double angle2 = Math.atan2(ty2, tx2);
                        final float dr =  (float)Math.toDegrees(angle2 - angle1);
                        // only applied when the resulting total rotation exceeds half a degree
                        if (Math.abs(rotation + dr) > 0.5)
                            rotation += dr;
                    }
                }
                else if (touchPoints.size() == 1)
                {
                    // With one finger the bitmap follows the finger by the distance moved since
                    // the last event.
                    final TouchPoint dragPoint = touchPoints.get(0);
                    if (dragPoint != null && dragPoint.moved)
                    {
                        panX += dragPoint.x - dragPoint.prevX;
                        panY += dragPoint.y - dragPoint.prevY;
                    }
                }
                else
                    return true;
                // Reached only with one or two tracked fingers. With none, or more than two, the
                // branch above returns first and nothing is redrawn.
                redrawCanvas();
                break;
            // The last finger has lifted, so every tracked point is dropped. The pinch distance is
            // measured again when the next second finger goes down.
            case MotionEvent.ACTION_UP:
                touchPoints.clear();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Removes by the same index key that POINTER_DOWN used. The points above it move
                // down an index, as they do in the events.
                touchPoints.remove(pointIndex);
                // Example: with keys 0, 1 and 2 and index 1 lifted, the point at key 2 moves to
                // key 1.
                for (int i = pointIndex + 1; touchPoints.containsKey(i); i++)
                    touchPoints.put(i - 1, touchPoints.remove(i));
                break;
        }
        return true;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Redraws with the current state after any format or size change.
        redrawCanvas();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // The smaller of the two ratios makes the whole bitmap fit. Example: a 1000×2000 bitmap in
        // a 1080×1920 view gives min(0.96, 1.08) = 0.96, so zoom starts at 0.96 and maxZoom
        // becomes 1.92. minZoom is not changed.
        fitZoom = Math.min(this.getHeight() / bitmapHeight, this.getWidth() / bitmapWidth);
        zoom = fitZoom;
        maxZoom = fitZoom * 2;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // The bitmap is kept: the surface comes back when the app returns to the front.
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The bitmap is released along with the view. loadWallpaper has to assign a new one
        // before resetState or draw runs again.
        if (bitmap != null)
        {
            if (!bitmap.isRecycled())
            {
                bitmap.recycle();
            }

            bitmap = null;
        }
    }
}
