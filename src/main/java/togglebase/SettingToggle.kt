package togglebase

import android.app.Activity

/**
 * Base of the quick-setting toggles that app.util.createSettingToggle makes, one for each label.
 */
abstract class SettingToggle(protected val activity: Activity?)
