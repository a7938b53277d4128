/*
 * Estimates how far a RecyclerView has scrolled vertically and reports it through onScrollOffset
 * after each onScrolled. The estimate comes from offsets, a cache filled as each item becomes the
 * first visible child. Subclasses implement onScrollOffset. The View scroll-change callback is a
 * final no-op, so only RecyclerView scrolling feeds the estimate. The cache lasts for the
 * listener's lifetime: it grows when the item count grows and never shrinks.
 */
package app.store

import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

@RequiresApi(api = 23)
abstract class ScrollOffsetListener : RecyclerView.OnScrollListener(), View.OnScrollChangeListener {
    private var offsets: IntArray? = null

    abstract fun onScrollOffset(offset: Int)

    final override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {}

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)

        var firstPos: Int
        var i2: Int
        var i3: Int
        var value: Int
        val layoutManager: RecyclerView.LayoutManager = rv.layoutManager!!
        // Each item needs two slots. With zero items nothing is stored or reported.
        val length: Int = layoutManager.getItemCount() * 2
        if (length > 0) {
            if (this.offsets == null) {
                this.offsets = IntArray(length)
            } else if (offsets!!.size < length) {
                val copy = IntArray(length)
                i2 = 0
                i3 = 0
                while (i2 < length) {
                    value =
                        if (i3 < this.offsets!!.size) this.offsets!![i3] else copy[i2]
                    copy[i2] = value
                    i2++
                    i3++
                }
                this.offsets = copy
            }
            val childAt = rv.getChildAt(0)
            if (childAt != null) {
                // each item takes two slots: its height, then its top offset
                val index = getFirstVisiblePosition(rv) * 2
                // A negative position (nothing visible) records nothing and reports nothing.
                if (index < 0) {
                    return
                }
                // Only the first visible child is measured on each scroll, so an item's height is
                // known only once it has been first visible.
                this.offsets!![index] = childAt.height
                this.offsets!![index + 1] = childAt.top - rv.paddingTop
            }
            firstPos = ScrollOffsetListener.getFirstVisiblePosition(rv)
            // offsets is non-null here because length is positive. A missing first child with a
            // negative position reports 0.
            if (this.offsets == null || firstPos < 0) {
                i2 = 0
            } else {
                i3 = 0
                i2 = 0
                // Sums the stored heights (even slots) of all items before firstPos, then
                // subtracts the first visible item's top. Example with firstPos 2: offsets[0] +
                // offsets[2] - offsets[5].
                while (i3 < firstPos) {
                    val heightSlot = i3 * 2
                    // Items never measured count as zero height, which undercounts until they have
                    // been first visible.
                    i2 += if (heightSlot < this.offsets!!.size) {
                        offsets!![heightSlot]
                    } else {
                        0
                    }
                    i3++
                }
                val topSlot = (firstPos * 2) + 1
                if (topSlot < this.offsets!!.size) {
                    // A child scrolled partly off the top has a negative top, so subtracting adds.
                    // Example: heights 100 and 100, item 2 top -30, reported offset 230.
                    i2 -= offsets!![topSlot]
                }
            }
            onScrollOffset(i2)
        }
    }

    companion object {
        /**
         * A staggered grid with two spans takes the lower first position. With three or more spans
         * only span 0 is read. Other managers that are not linear give 0.
         */
        private fun getFirstVisiblePosition(rv: RecyclerView): Int {
            var index: Int
            val layoutManager: RecyclerView.LayoutManager? = rv.layoutManager
            index = 0
            if (layoutManager is StaggeredGridLayoutManager) {
                val spanCount = layoutManager.getSpanCount()
                if (spanCount > 0) {
                    val positions = IntArray(spanCount)
                    layoutManager.findFirstVisibleItemPositions(
                        positions
                    )
                    index =
                        if (spanCount == 1) positions[0] else if (spanCount == 2) Math.min(
                            positions[0],
                            positions[1]
                        ) else positions[0]
                }
                return index
            }
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.findFirstVisibleItemPosition()
            } else 0
        }
    }
}
