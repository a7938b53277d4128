/*
 * Gives the rest of the launcher a static way to pass the model to a waiting consumer and to list
 * the apps it can start.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.List;

/**
 * The launcher's model. notifyConsumer, which app.dispatch.DrawableRunnable (kind 3) calls, hands
 * the model to the waiting consumer; getAllApps lists the apps the launcher can start.
 */
public class LauncherModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifyConsumer(LauncherModel model, Consumer consumer) {
        // The consumer is raw, so the type it expects is not checked at compile time.
        consumer.accept(model);
    }

    /** The launchable activities of the current user, as LauncherApps lists them. */
    public static List<LauncherActivityInfo> getAllApps(Context context) {
        // A null package name asks for every launchable activity, not one package's.
        return context.getSystemService(LauncherApps.class).getActivityList(null, Process.myUserHandle());
    }
}
