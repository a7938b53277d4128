/*
 * Sets horizontal gaps for items in a RecyclerView. The first and last items get the edge spacing
 * on their outer side, every other side gets the inner spacing, and the sides swap in
 * right-to-left layouts.
 */
package app.store

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.os14.launcher.R
import common.DisplayUtils

class ThemeSpacingDecoration : RecyclerView.ItemDecoration() {
    private val includeEdge: Boolean = true
    private var edgeSpacing = 0
    private var innerSpacing = 0
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter the rect is left as given. Top and bottom are never set.
        val adapter = parent.adapter ?: return
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Both dimensions are read again on every call, and the fields only hold the latest
        // values.
        edgeSpacing = parent.resources.getDimension(R.dimen.theme_padding_edge).toInt()
        innerSpacing = parent.resources.getDimension(R.dimen.theme_padding_inner).toInt()
        val isLtr = !DisplayUtils.supportsLayoutDirection || parent.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR
        // A lone item at position 0 matches this branch first, so it gets edge spacing only on its
        // leading side.
        if (adapterPosition == 0) {
            rect.left = if (isLtr) edgeSpacing else innerSpacing
            rect.right = if (isLtr) innerSpacing else edgeSpacing
        } else if (includeEdge && adapterPosition == adapter.getItemCount() - 1) {
            rect.right = if (isLtr) edgeSpacing else innerSpacing
            rect.left = if (isLtr) innerSpacing else edgeSpacing
        } else {
            rect.left = innerSpacing
            rect.right = innerSpacing
        }
    }
}
