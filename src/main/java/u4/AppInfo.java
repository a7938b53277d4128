/*
 * Describes one launchable activity and fills the shared appList with them. loadAll asks the
 * package manager for activities that answer ACTION_MAIN with CATEGORY_LAUNCHER. For each one it
 * stores the component, the label and an icon drawn by Utilities.createIconBitmap.
 */
package u4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

import utils.Utilities;

/**
 * One launchable activity as ChoseAppsActivity lists it.
 */
public class AppInfo {
    /**
     * Every launchable activity of the current user. It is also the lock for filling and copying it.
     */
    public static final ArrayList<AppInfo> appList = new ArrayList<>();

    public ComponentName componentName;
    public ActivityInfo activityInfo;
    /** Null stands for the current user. */
    public UserHandle user;
    public String label;
    public Bitmap icon;
    public boolean pinned;

    /**
     * Fills appList from the package manager's MAIN/LAUNCHER activities, once, while it is empty.
     */
    public static void loadAll(Context context) {
        synchronized (appList) {
            // After a load that found entries, later calls return at once. If the query found
            // nothing, the list stays empty and the next call queries again.
            if (!appList.isEmpty()) {
                return;
            }
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                // For every entry made here, user stays null (the current user) and pinned stays
                // false.
                AppInfo app = new AppInfo();
                app.activityInfo = info.activityInfo;
                app.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                app.label = info.loadLabel(pm).toString();
                app.icon = Utilities.createIconBitmap(info.loadIcon(pm), context);
                appList.add(app);
            }
        }
    }
}
