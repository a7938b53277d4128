/*
 * Checks and requests the read permission for shared media, choosing per call between the granular
 * media permissions and READ_EXTERNAL_STORAGE. Below Marshmallow everything counts as granted and
 * nothing is requested, since permissions are granted at install time there. targetsAndroid13
 * drives the choice, so each request method checks the same permission it would ask for.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static boolean hasStoragePermission(Context context) {
        // hasStoragePermission and hasMediaPermission reach the same result; this one packs it
        // into a single expression.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (targetsAndroid13(context) ? (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) :
                        (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED));
    }

    public static boolean hasReadPermission(Context context) {
        // Always checks READ_EXTERNAL_STORAGE, whatever the target level.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMediaPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return targetsAndroid13(context) ? (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) :
                    (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
        }
    }

    public static boolean hasAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // The audio check uses READ_MEDIA_AUDIO in the granular case instead of the images
            // permission.
            return targetsAndroid13(context) ? (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED) :
                    (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
        }
    }

    public static void requestReadPermission(Activity activity, int requestCode) {
        // Returns early when already granted, so no dialog is shown for a permission the app
        // holds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasMediaPermission(activity)) {
            return;
        }
        activity.requestPermissions(new String[]{
                targetsAndroid13(activity) ? "android.permission.READ_MEDIA_IMAGES" :
                        "android.permission.READ_EXTERNAL_STORAGE"
        }, requestCode);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasStoragePermission(activity)) {
            return;
        }
        activity.requestPermissions(new String[]{
                targetsAndroid13(activity) ? "android.permission.READ_MEDIA_IMAGES" :
                        "android.permission.READ_EXTERNAL_STORAGE"
        }, requestCode);
    }

    public static boolean targetsAndroid13(Context context) {
        // Both conditions must hold, the DensityUtils.isAndroid13 flag and a target SDK of at
        // least TIRAMISU; an app targeting a lower level keeps using READ_EXTERNAL_STORAGE.
        return DensityUtils.isAndroid13 && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

}
