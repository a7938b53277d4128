package app.theme

import android.view.View
import app.detail.DetailFragment
import themes.ThemeFavoriteStore
import com.welrovan.theme.R
import com.welrovan.theme.store.WallpaperEachCategoryActivity
import com.dalnorio.lib.framewidget.FrameEditActivity

// 匿名 OnClickListener 调度器：按 kind 分派点击逻辑（kind 1 切换收藏状态并更新计数）
class CategoryClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kind 1 sets the icon, the store entry, the favorite flag and the count from the old
        // liked value, then flips liked, saves and shows the new count. Any kind above 1 finishes
        // FrameEditActivity.
        if (kind == 0) { (target as WallpaperEachCategoryActivity).finish() }
        else if (kind == 1) { val detail = target as DetailFragment; if (detail.item.liked) { detail.binding.likeIcon.setImageResource(R.drawable.ic_favorite_border_24dp); ThemeFavoriteStore.removeFavorite(detail.context, detail.item); ThemeFavoriteStore.setFavorite(detail.context, detail.item.id, false); detail.item.likeCount-- } else { detail.binding.likeIcon.setImageResource(R.drawable.ic_favorite_24dp); ThemeFavoriteStore.addFavorite(detail.context, detail.item); ThemeFavoriteStore.setFavorite(detail.context, detail.item.id, true); detail.item.likeCount++ }; detail.item.liked = !detail.item.liked; ThemeFavoriteStore.saveLikeCount(detail.context, detail.item.likeCount, detail.item.id); detail.binding.likeCountText.setText(detail.item.likeCount.toString()) }
        else { (target as FrameEditActivity).finish() }
    }
}
