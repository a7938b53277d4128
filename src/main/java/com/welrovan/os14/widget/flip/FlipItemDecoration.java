package com.welrovan.os14.widget.flip;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration of the flip widget's pages, which sit edge to edge so that each snaps to the full
 * height.
 */
final class FlipItemDecoration extends RecyclerView.ItemDecoration {
}
