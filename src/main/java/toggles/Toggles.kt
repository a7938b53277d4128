/*
 * Declares one SettingToggle subclass for each quick-setting label. Each one only passes its
 * Activity, which may be null, to the base constructor, and none of them adds state or behaviour
 * of its own.
 */
package toggles

import android.app.Activity
import togglebase.SettingToggle

// The quick-setting toggles that app.util.createSettingToggle makes; each has the constructor it
// calls.
class AirplaneToggle(activity: Activity?) : SettingToggle(activity)

class AutosyncToggle(activity: Activity?) : SettingToggle(activity)

class BluetoothToggle(activity: Activity?) : SettingToggle(activity)

class BrightnessToggle(activity: Activity?) : SettingToggle(activity)

/** The Wi-Fi toggle (label "Wifi"). */
class WifiToggle(activity: Activity?) : SettingToggle(activity)

class DataToggle(activity: Activity?) : SettingToggle(activity)

class FlashLightToggle(activity: Activity?) : SettingToggle(activity)

class GpsToggle(activity: Activity?) : SettingToggle(activity)

class ScreenTimeoutToggle(activity: Activity?) : SettingToggle(activity)

class SoundToggle(activity: Activity?) : SettingToggle(activity)

/** The screen-rotation lock toggle (label "Tiltlock"). */
class TiltlockToggle(activity: Activity?) : SettingToggle(activity)
