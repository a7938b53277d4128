package app.store

import android.view.View
import binding.ThemeItemBinding
import com.welrovan.os14.launcher.R
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.tortadex.preview.PreviewActivity
import com.tortadex.wallpaper.WallpaperItem
import f5.FavoriteDb
import themes.ThemeFavoriteStore

internal class WallpaperClickListener(
    val feedView: LiveWallpaperFeedView,
    val item: WallpaperItem,
    val binding: ThemeItemBinding,
    val adapter: LiveWallpaperFeedView.FeedAdapter,
    val position: Int
) : View.OnClickListener {
    /**
     * Flips the favorite flag stored in ThemeFavoriteStore. The shown count is the item's like count
     * plus one when it is now a favorite. For example, 10 shows as 11, and as 10 after removal.
     * item.getLikeCount() itself is not changed, so the saved count is the unchanged value.
     */
    override fun onClick(view: View?) {
        val favorite = !ThemeFavoriteStore.isFavorite(feedView.context, item.getKey())
        ThemeFavoriteStore.setFavorite(feedView.context, item.getKey(), favorite)
        val countView = binding.likeCount
        var count = item.getLikeCount()
        if (favorite) {
            count++
        }
        countView.setText("$count")
        ThemeFavoriteStore.saveLikeCount(feedView.context, item.getLikeCount(), item.getKey())
        PreviewActivity.updateFavorite(feedView.context, item, favorite)
        adapter.notifyItemChanged(position)
        if (favorite) {
            binding.favoriteIcon.setImageResource(R.drawable.ic_favorite_24dp)
            // Favorite info is read from FavoriteDb before the item is added to it.
            item.setFavoriteInfo(FavoriteDb.getFavoriteInfo(feedView.context, item.getKey()))
            FavoriteDb.addFavorite(feedView.context, item)
            return
        }
        binding.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_24dp)
        FavoriteDb.removeFavorite(feedView.context, item)
    }
}
