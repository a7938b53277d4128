package app.store

import android.view.View
import binding.WallpaperItemBinding
import com.welrovan.os14.launcher.R
import com.welrovan.theme.store.view.WallpaperFeedView
import themes.ThemeFavoriteStore
import model.LikeableItem

/**
 * item.favorite decides the toggle. The icon, ThemeFavoriteStore (flag and saved count), the
 * item's count and the text are all updated together.
 */
internal class FavoriteClickListener(
    val item: LikeableItem,
    val binding: WallpaperItemBinding,
    val feedView: WallpaperFeedView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val i: Int
        val likeableItem: LikeableItem = item
        val wallpaperItemBinding: WallpaperItemBinding = binding
        val wallpaperFeedView: WallpaperFeedView = feedView

        // Example: a favorite with likeCount 5 becomes 4 and not favorite; a non-favorite with 5
        // becomes 6.
        if (likeableItem.favorite) {
            wallpaperItemBinding.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_24dp)
            ThemeFavoriteStore.removeFavorite(wallpaperFeedView.context, likeableItem)
            ThemeFavoriteStore.setFavorite(wallpaperFeedView.context, likeableItem.id, false)
            i = likeableItem.likeCount - 1
        } else {
            wallpaperItemBinding.favoriteIcon.setImageResource(R.drawable.ic_favorite_24dp)
            ThemeFavoriteStore.addFavorite(wallpaperFeedView.context, likeableItem)
            ThemeFavoriteStore.setFavorite(wallpaperFeedView.context, likeableItem.id, true)
            i = likeableItem.likeCount + 1
        }
        likeableItem.likeCount = i
        ThemeFavoriteStore.saveLikeCount(wallpaperFeedView.context, i, likeableItem.id)
        // Flipped only after the count is computed, so the branch above sees the old state.
        likeableItem.favorite = !likeableItem.favorite

        wallpaperItemBinding.likeCount.setText(i.toString())
    }
}
