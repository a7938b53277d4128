/*
 * Toggles a wallpaper item's favorite on click, with the branch chosen by the item's own flag.
 */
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
        val count: Int

        // ThemeFavoriteStore is never read here, so a flag out of step with the store still
        // decides the branch.
        if (item.favorite) {
            binding.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_24dp)
            ThemeFavoriteStore.removeFavorite(feedView.context, item)
            ThemeFavoriteStore.setFavorite(feedView.context, item.id, false)
            // Example: a count of 7 becomes 6, is saved, and is shown.
            count = item.likeCount - 1
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.ic_favorite_24dp)
            ThemeFavoriteStore.addFavorite(feedView.context, item)
            ThemeFavoriteStore.setFavorite(feedView.context, item.id, true)
            count = item.likeCount + 1
        }
        item.likeCount = count
        ThemeFavoriteStore.saveLikeCount(feedView.context, count, item.id)
        // The flip comes last, so the next click takes the opposite branch.
        item.favorite = !item.favorite

        binding.likeCount.setText(count.toString())
    }
}
