/*
 * An app widget provider whose sealed onUpdate runs the default handling and then keeps the
 * Context it was given.
 */
package com.dalnorio.lib.base.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

abstract class BaseWidget : AppWidgetProvider() {

    private var lastContext: Context? = null

    final override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        lastContext = context
    }
}
