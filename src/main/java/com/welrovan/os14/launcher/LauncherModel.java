package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.List;

/**
 * Only the member app.dispatch.DrawableRunnable (kind 3) calls; the launcher core owns this class.
 * It hands the model to the waiting consumer, and lists the apps the launcher can start.
 */
public class LauncherModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifyConsumer(LauncherModel model, Consumer consumer) {
        consumer.accept(model);
    }

    /** The launchable activities of the current user, as LauncherApps lists them. */
    public static List<LauncherActivityInfo> getAllApps(Context context) {
        return context.getSystemService(LauncherApps.class).getActivityList(null, Process.myUserHandle());
    }
}
