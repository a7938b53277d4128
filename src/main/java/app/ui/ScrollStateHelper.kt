/*
 * Describes a LinearLayoutManager list's horizontal scroll as the first visible position, the
 * pixels that item is scrolled past the left edge, and a total offset estimated from equal item
 * widths.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getFirstVisibleItemInfo(): Triple<Int, Int, Int> {
    val layoutManager = layoutManager as LinearLayoutManager
    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem)
    if (firstVisibleView != null) {
        val itemWidth: Int = firstVisibleView.getWidth()
        return Triple(
            firstVisibleItem,
            -firstVisibleView.left,
            itemWidth * firstVisibleItem - firstVisibleView.left
        )
    }
    return Triple(firstVisibleItem, 0, 0)
}
