/*
 * Deletes one widget's stored data by id, creating a fresh WidgetDataStore for each call.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.Context;

import widgetdata.WidgetDataStore;

/**
 * Helpers of the freestyle widget, whose data is kept with the other widgets' data.
 */
public final class FreestyleWidgetUtil {
    public static void deleteWidget(int widgetId, Context context) {
        new WidgetDataStore(context).deleteWidget(widgetId, context);
    }
}
