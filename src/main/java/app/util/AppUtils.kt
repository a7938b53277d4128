/*
 * Collects top-level helpers for exception bookkeeping, size formatting, color math, libGDX shader
 * loading and building quick-setting toggles by name. The functions share no state. The two
 * JvmField flags are plain globals that Java reads as static fields.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import java.text.DecimalFormat
import togglebase.SettingToggle
import toggles.AirplaneToggle
import toggles.AutosyncToggle
import toggles.BluetoothToggle
import toggles.BrightnessToggle
import toggles.DataToggle
import toggles.FlashLightToggle
import toggles.GpsToggle
import toggles.ScreenTimeoutToggle
import toggles.SoundToggle
import toggles.TiltlockToggle
import toggles.WifiToggle

fun Throwable.addSuppressedSafe(throwable: Throwable) {
    // addSuppressed throws IllegalArgumentException when a throwable suppresses itself, so the
    // identity check avoids that.
    if (this !== throwable) {
        addSuppressed(throwable)
    }
}

@JvmField
var verbose = false
@JvmField
var strictMode = false

fun formatSize(size: Long): String? {
    var size = size
    val decimalFormat: DecimalFormat
    if (size < 1024L) {
        // Values under 1024 print raw, with "byte" appended and no space.
        return size.toString() + "byte"
    }
    return if (size < 1048576L) {
        // 1536 gives "1.50KB".
        decimalFormat = DecimalFormat("####.00")
        decimalFormat.format(size / 1024.0) + "KB"
    } else if (size > 1073741824L) {
        decimalFormat = DecimalFormat("####.00")
        decimalFormat.format(
            size.toDouble() / 1024.0 / 1024.0 / 1024.0
        ) + "GB"
    } else {
        decimalFormat = DecimalFormat("####")
        // The shift truncates: 1572864 bytes becomes 1, printed as "1MB".
        size = (size shr 20)
        decimalFormat.format(size.toFloat().toDouble()) + "MB"
    }
}

fun getLabelsUri(account: String?): Uri {
    // The account goes into the path unescaped, and null becomes the literal text "null".
    return Uri.parse("content://com.google.android.gm/$account/labels")
}

fun applyAlpha(alpha: Float, color: Int): Int {
    val baseAlpha = Color.alpha(color)
    val newAlpha = Math.round(baseAlpha.toFloat() * alpha)
    // Keeps the RGB bits and replaces only the alpha: alpha 200 at 0.5 becomes 100.
    return color and 0x00FFFFFF or (newAlpha shl 24)
}

fun blendColor(ratio: Float, startColor: Int, endColor: Int): Int {
    if (startColor == endColor) {
        return endColor
    }
    if (ratio == 0f) {
        return startColor
    }
    if (ratio == 1f) {
        return endColor
    }
    // Each channel is interpolated linearly and rounded. Alpha 0 to 255 at ratio 0.5 gives 127.5,
    // which rounds to 128.
    val bA = Color.alpha(startColor)
    val a = Math.round((Color.alpha(endColor) - bA) * ratio + bA)
    val bR = Color.red(startColor)
    val r = Math.round((Color.red(endColor) - bR) * ratio + bR)
    val bG = Color.green(startColor)
    val g = Math.round((Color.green(endColor) - bG) * ratio + bG)
    val bB = Color.blue(startColor)
    val b = Math.round((Color.blue(endColor) - bB) * ratio + bB)
    return Color.argb(a, r, g, b)
}

fun createShaderProgram(name: String?): ShaderProgram? {
    // With pedantic off, libGDX does not throw when a uniform that the shader lacks is set.
    ShaderProgram.pedantic = false
    val shader = ShaderProgram(
        Gdx.files.internal("shaders/" + name + "_v.glsl").readString(),
        Gdx.files.internal("shaders/" + name + "_f.glsl").readString()
    )
    // Compile status and log are read but not acted on, so a failed compile is still returned and
    // callers must check isCompiled.
    shader.isCompiled()
    shader.getLog()
    return shader
}

fun createSettingToggle(activity: Activity?, label: String): SettingToggle? {
    // Matching is exact and case-sensitive; an unknown label returns null.
    var settingToggle: SettingToggle? = null
    if (label == "AirPlane") {
        settingToggle = AirplaneToggle(activity)
    } else if (label == "Data") {
        settingToggle = DataToggle(activity)
    } else if (label == "Autosync") {
        settingToggle = AutosyncToggle(activity)
    } else if (label == "Bluetooth") {
        settingToggle = BluetoothToggle(activity)
    } else if (label == "Brightness") {
        settingToggle = BrightnessToggle(activity)
    } else if (label == "FlashLight") {
        settingToggle = FlashLightToggle(activity)
    } else if (label == "GPS") {
        settingToggle = GpsToggle(activity)
    } else if (label == "ScreenTimeout") {
        settingToggle = ScreenTimeoutToggle(activity)
    } else if (label == "Sound") {
        settingToggle = SoundToggle(activity)
    } else if (label == "Tiltlock") {
        settingToggle = TiltlockToggle(activity)
    } else if (label == "Wifi") {
        settingToggle = WifiToggle(activity)
    }
    return settingToggle
}
