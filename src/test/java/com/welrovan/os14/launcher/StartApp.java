/*
 * Launches one activity in Robolectric from system properties and reports what it shows. The
 * activity is either named by -Dactivity or found by resolving the app's HOME intent. Its Intent
 * is built from -Dextras, the activity is run through setup with window focus, and the main looper
 * is drained. If -Dwait or -Dswipe are given, it keeps the looper running for that many
 * milliseconds and replays a horizontal drag. It then prints the decor view tree with indentation
 * and draws that view into an ARGB bitmap saved as a PNG file.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start in Robolectric, its host here; not a test (the test command leaves it out).
 * Starts -Dactivity (a class name; by default the app's HOME activity) with -Dextras such as
 * "name=s:text,count=i:3,flag=b:true", prints the view tree and writes the window to -Dpng.
 * -Dswipe=0.1:0.9 first drags a finger across the window's middle, from and to these shares of
 * its width.
 * -Dwait=ms keeps its main looper running that long first (for answers from a server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            // With no class given, the package is fixed to this app so only its own HOME
            // activities match. The first match is used when there are several.
            intent.addCategory(Intent.CATEGORY_HOME).setPackage("com.welrovan.os14.launcher");
            List<ResolveInfo> homes = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (homes.isEmpty()) {
                throw new IllegalStateException("no HOME activity in the manifest: give -Dactivity=<class>");
            }
            activity = homes.get(0).activityInfo.name;
        }
        // Each entry must have the form name=t:value. The text after the second character is the
        // value, so "count=i:3" gives name "count" and the int 3. An entry without '=' throws.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) {
                continue;
            }
            String name = extra.substring(0, extra.indexOf('='));
            String typed = extra.substring(extra.indexOf('=') + 1);
            String value = typed.substring(2);
            switch (typed.charAt(0)) {
                case 'i': intent.putExtra(name, Integer.parseInt(value)); break;
                case 'b': intent.putExtra(name, Boolean.parseBoolean(value)); break;
                // Any type letter other than i or b puts the value as a String; the type letter
                // and colon are still cut off.
                default: intent.putExtra(name, value);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activity);
        // The started activity has the window's focus, as the one in front on a device.
        Activity started = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        // -Dwait=ms: keep running the main looper while answers from a server arrive.
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 0); System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        View root = started.getWindow().getDecorView();
        String swipe = System.getProperty("swipe", "");
        if (!swipe.isEmpty()) {
            // The two shares are fractions of the decor view's width. With width 1080 and 0.1:0.9,
            // the drag runs from x=108 to x=972 along the vertical middle.
            float from = Float.parseFloat(swipe.split(":")[0]) * root.getWidth();
            float to = Float.parseFloat(swipe.split(":")[1]) * root.getWidth();
            float y = root.getHeight() / 2f;
            long start = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
            // Ten MOVE events 16 ms apart move an even tenth of the distance each, so the last one
            // reaches the end point at 160 ms.
            for (int step = 1; step <= 10; step++) {
                root.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE,
                        from + (to - from) * step / 10, y, 0));
            }
            // UP comes at 176 ms, one step after the last move. The second of looper time that
            // follows lets any scroll or settle animation finish before the tree is printed.
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, to, y, 0));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        print(root, "");
        // Bitmap.createBitmap rejects zero sizes, so a view that was never laid out still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path defaults to target/start.png and is made absolute so the printed path can be
        // opened directly.
        File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /**
     * Prints one line per view, indented two spaces per level of depth. Each line has the class
     * name, the id's resource name, the text of a TextView, and "(hidden)" for anything not
     * VISIBLE.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id made at runtime has no resource entry, and the lookup throws; the number
                // itself is printed then.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
