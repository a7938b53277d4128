package com.welrovan.os14.launcher;

import androidx.core.util.Consumer;

/**
 * Only the member app.dispatch.DrawableRunnable (kind 3) calls; the launcher core owns this class.
 * It hands the model to the waiting consumer.
 */
public class LauncherModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifyConsumer(LauncherModel model, Consumer consumer) {
        consumer.accept(model);
    }
}
