/*
 * An image view that draws its normal content and then, while a flag is set, paints a 32 dp add
 * icon centred on top. The icon is rasterized once in the constructor, and its bounds are reused
 * on every draw.
 */
package com.dalnorio.lib.framewidget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.dalnorio.lib.R

class AddImageView : AppCompatImageView {

    private val iconBitmap: Bitmap
    private val bounds: Rect
    private var visible: Boolean

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_ws_ss_add, null)!!
        // Uses the system display density, so at density 2.75 the icon is 88 x 88 pixels.
        iconBitmap = drawable.toBitmap(
            (32 * Resources.getSystem().displayMetrics.density).toInt(),
            (32 * Resources.getSystem().displayMetrics.density).toInt(),
        )
        bounds = Rect(0, 0, iconBitmap.width, iconBitmap.height)
        visible = true
    }

    /**
     * The new value takes effect at the next onDraw; this method does not ask for a redraw itself.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visible) {
            canvas.save()
            // Example: width 200 and icon width 88 give dx = 56. In a view smaller than the icon,
            // dx is negative and the icon spills past the edges.
            val dx = (width - bounds.width()) / 2
            val dy = (height - bounds.height()) / 2
            canvas.translate(dx.toFloat(), dy.toFloat())
            canvas.drawBitmap(iconBitmap, null, bounds, null)
            canvas.restore()
        }
    }
}
