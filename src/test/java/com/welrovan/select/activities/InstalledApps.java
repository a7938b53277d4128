/*
 * Registers launchable apps for Robolectric tests in two places, because a picker can read either
 * one: the shadow package manager, which answers intent queries, and the shadow LauncherApps
 * service, which keeps its own activity list. install gives each package one activity named pkg +
 * ".Main" with a MAIN/LAUNCHER filter. reset removes the launcher's own filter and empties the
 * static app lists the pickers fill. This way a test sees only the apps it installs. Tests call
 * reset before installing and again when they finish.
 */
package com.welrovan.select.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Installs launchable apps in Robolectric's package manager and its LauncherApps service. */
public final class InstalledApps {
    /**
     * Only static helpers; never instantiated.
     */
    private InstalledApps() {
    }

    /** Empties the app lists the pickers keep between opens. */
    public static void reset() {
        // The pickers list every launchable app, the home screen itself too; the tests count theirs.
        Context context = RuntimeEnvironment.getApplication();
        // Without this, the home screen's launcher activity would also be listed and every
        // expected count would be off by one.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(context, com.welrovan.os14.launcher.Launcher.class));
        // These lists are static, so apps listed by an earlier test would still appear unless they
        // are cleared here.
        u4.AppInfo.appList.clear();
        apps.AppInfo.allApps.clear();
        // getAllApps can be null before any picker has loaded, so it is checked before clear().
        if (SelectAppsActivity.getAllApps() != null) {
            SelectAppsActivity.getAllApps().clear();
        }
    }

    /**
     * Returns the new component. For example, install("com.example.apple", "apple") gives
     * com.example.apple/com.example.apple.Main. The label is stored as nonLocalizedLabel, so
     * pickers show it verbatim without a string resource.
     */
    public static ComponentName install(String pkg, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // MAIN plus LAUNCHER is the pair that launcher queries match, so the activity counts as
        // launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        // On a device LauncherApps reads the package manager; Robolectric keeps its own list.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(info,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        // LauncherActivityInfo has no public constructor, so it is called through reflection with
        // the exact parameter types.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        // Registered for the process's own user, the same user handle the internal record above
        // was built with.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
        return cn;
    }
}
