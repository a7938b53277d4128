/*
 * A plain mutable record of one launchable activity: its label, icon bitmap, user, launch intent
 * and component, plus a selection flag. The static allApps list is shared by the whole process.
 */
package apps;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

/**
 * One launchable activity as SelectAppsActivity lists it.
 */
public class AppInfo {
    /** Every launchable activity, filled by SelectAppsActivity.AppLoadTask; also its lock. */
    public static final ArrayList<AppInfo> allApps = new ArrayList<>();

    public String title;
    public Bitmap iconBitmap;
    /** Null stands for the current user. */
    public UserHandle user;
    public Intent intent;
    public ComponentName componentName;
    /**
     * Flipped in place by SelectAppsAdapter taps, so the list itself holds the selection.
     */
    public boolean selected;

    public AppInfo(String title, Bitmap iconBitmap, UserHandle user, Intent intent, ComponentName componentName) {
        this.title = title;
        this.iconBitmap = iconBitmap;
        this.user = user;
        this.intent = intent;
        this.componentName = componentName;
    }
}
