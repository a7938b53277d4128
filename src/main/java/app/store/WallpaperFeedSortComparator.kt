/*
 * Adapts a two-argument lambda to java.util.Comparator, returning its result unchanged.
 */
package app.store

import java.util.Comparator

internal class WallpaperFeedSortComparator<T>(val sortFunction: (T, T) -> Int) :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return sortFunction(o1, o2)
    }
}
