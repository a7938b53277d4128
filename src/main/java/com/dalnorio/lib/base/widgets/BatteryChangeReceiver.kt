/*
 * Relays the system battery-changed broadcast as an app-private one. It copies the incoming
 * intent, gives the copy its own action, writes level and status back in with defaults, and limits
 * delivery to this package.
 */
package com.dalnorio.lib.base.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == Intent.ACTION_BATTERY_CHANGED) {
            val dispatch = Intent(intent).also {
                it.action = "com.dalnorio.lib.BATTERY_CHANGE"
                it.putExtra(
                    BatteryManager.EXTRA_LEVEL,
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                )
                // A missing level becomes 0 and a missing status becomes not charging.
                it.putExtra(
                    BatteryManager.EXTRA_STATUS,
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                )
                // Only receivers in this app's own package get the relayed intent.
                it.setPackage(context.packageName)
            }
            context.sendBroadcast(dispatch)
        }
    }
}
