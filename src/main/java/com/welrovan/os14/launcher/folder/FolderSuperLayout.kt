/*
 * Lays out a folder's app icons on a grid of spanX by spanY cells sized from one dimension
 * resource. setupShortcutItems rebuilds one ImageView per folder item and passes the folder's
 * spans to setView, which stores them and requests layout; onMeasure then sizes the grid and every
 * icon, and onLayout centres each icon in its cell.
 */
package com.welrovan.os14.launcher.folder

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.welrovan.os14.launcher.FolderInfo
import com.welrovan.os14.launcher.R
import java.io.File

/**
 * The super folder's card, spanX by spanY cells: the icons of the folder's apps, one a cell, over
 * the chosen background image. The home screen shows it, and the settings screen as its preview.
 */
class FolderSuperLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Side length of one cell in pixels, used for both width and height when measuring.
     */
    val cellHeight = resources.getDimensionPixelSize(R.dimen.super_folder_cell_size)
    var spanX = 4
        /**
         * Spans change only through setView, which also requests a new layout.
         */
        private set
    var spanY = 1
        private set

    fun setupShortcutItems(info: FolderInfo) {
        removeAllViews()
        info.contents.forEach {
            val icon = ImageView(context)
            icon.setImageBitmap(it.icon)
            icon.contentDescription = it.label
            addView(icon)
        }
        setView(info.spanX, info.spanY, false)
    }

    fun setView(spanX: Int, spanY: Int, animate: Boolean) {
        this.spanX = spanX
        this.spanY = spanY
        requestLayout()
        if (animate) {
            // The fade starts fully transparent and reaches opaque over 200 ms.
            alpha = 0f
            animate().alpha(1f).setDuration(200).start()
        }
    }

    /** Shows the image file at path as the card's background; an unreadable file changes nothing. */
    fun setBg(path: String) {
        val file = File(path)
        if (file.isFile) {
            file.inputStream().use { BitmapFactory.decodeStream(it) }?.let { background = BitmapDrawable(resources, it) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(spanX * cellHeight, widthMeasureSpec)
        val height = resolveSize(spanY * cellHeight, heightMeasureSpec)
        // Both spans divide here and in onLayout, so they must be above zero. Example: cellHeight
        // 100, spans 4 by 1 and no constraint give 400 by 100, and icons of min(100, 100) * 3 / 5
        // = 60 pixels square.
        val iconSize = MeasureSpec.makeMeasureSpec(minOf(width / spanX, height / spanY) * 3 / 5, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(iconSize, iconSize)
        }
        setMeasuredDimension(width, height)
    }

    /** Icons fill the cells row by row; those past the last cell are not shown. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cellWidth = (r - l) / spanX
        // This local shadows the field: it is the real row height taken from the laid-out bounds.
        val cellHeight = (b - t) / spanY
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i >= spanX * spanY) {
                child.layout(0, 0, 0, 0)
                continue
            }
            val left = (i % spanX) * cellWidth + (cellWidth - child.measuredWidth) / 2
            // Example: with spanX 4, i = 5 lands in column 1, row 1, shifted by half the spare
            // room so it sits centred.
            val top = (i / spanX) * cellHeight + (cellHeight - child.measuredHeight) / 2
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
