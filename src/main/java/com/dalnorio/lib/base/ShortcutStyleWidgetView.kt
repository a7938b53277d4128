/*
 * Shows a widget host's label as one TextView that fills the host, in white 12-pixel text with no
 * shadow. An invisible 1x1 compound drawable sits above the text in portrait and to its left in
 * landscape. The init block inflates and adds the title view, then looks it up again by id.
 * onMeasure takes the offered size, measures the title to exactly that size and adds top padding
 * so the text block sits vertically centred. The blank bitmap lives in the companion object, so
 * all instances share it.
 */
package com.dalnorio.lib.base

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.dalnorio.lib.R
import app.touch.LongPressWidgetHostView

abstract class ShortcutStyleWidgetView(context: Context, attrs: AttributeSet?) : LongPressWidgetHostView(context) {

    lateinit var mWidgetTitleView: TextView

    companion object {

        private var blankBitmap: Bitmap? = null
    }

    init {
        mWidgetTitleView = getInflater().inflate(
            R.layout.shortcut_widget_host_view_launcher,
            this,
            false
        ) as TextView
        addView(mWidgetTitleView)

        // Takes the title as whatever view with this id is found under the host; the !! throws if
        // no view carries it.
        mWidgetTitleView = findViewById<TextView>(R.id.lib_widget_title)!!
        // Created only for the first instance; later instances reuse the same one-pixel bitmap.
        if (blankBitmap == null) {
            blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        }
        val drawable: Drawable = BitmapDrawable(context.resources, blankBitmap)
        drawable.bounds.set(0, 0, -1, -1)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWidgetTitleView.setCompoundDrawables(null, drawable, null, null)
            mWidgetTitleView.compoundDrawablePadding = 0f.toInt()
        } else {
            mWidgetTitleView.setCompoundDrawables(drawable, null, null, null)
            mWidgetTitleView.compoundDrawablePadding = 0
        }
        mWidgetTitleView.setTextSize(12f)
        mWidgetTitleView.text = widgetLabel
        // The size ends as 12 raw pixels, whatever the screen density or font scale.
        mWidgetTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f)
        mWidgetTitleView.setTextColor(ColorStateList.valueOf(Color.WHITE))
        mWidgetTitleView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }

    /**
     * Adopts the spec sizes whatever the spec mode, so the host and its title are always the same
     * size.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        val dynamicLP = mWidgetTitleView.layoutParams
        dynamicLP.width = width
        dynamicLP.height = height
        mWidgetTitleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))

        // After measuring, the text layout's height is known; it is capped at the host height so
        // the padding cannot go negative.
        var textViewH = mWidgetTitleView.layout.height
        if (textViewH > height) {
            textViewH = height
        }
        // Example: height 200 and text 48 give top padding (200 - 48) / 2 = 76.
        val paddingTop = (dynamicLP.height - textViewH) / 2
        mWidgetTitleView.setPadding(0, if (paddingTop < 0) 0 else paddingTop, 0, 0)
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
