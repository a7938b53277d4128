/*
 * Handles a click in one of two ways, chosen by kind, casting the same three constructor values to
 * different types in each branch. Kind 0 flips a theme's favorite state: it updates the item's
 * like count and flag, the like text, the heart icon and ThemeFavoriteStore, then animates the
 * icon. Every other kind inflates a popup menu under a toolbar anchor and wires its two entries. A
 * kind paired with values of the wrong types fails with a ClassCastException on the first cast.
 */
package app.store

import app.support.EventTracker
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import binding.ThemeItemBinding
import com.welrovan.os14.launcher.R
import com.welrovan.theme.store.view.ThemeFeedView
import com.gallerio.compat.ParallaxWallpaperActivity
import app.theme.PopupDismissListener
import model.ThemeItem
import popup.PopupClickListener
import themes.ThemeFavoriteStore

internal class ActionClickListener(
    val target: KeyEvent.Callback,
    val host: Any,
    val payload: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val themeFeedView = target as ThemeFeedView
                val themeItem = host as ThemeItem
                val themeItemBinding = payload as ThemeItemBinding
                // The stored flag for this id, not themeItem.favorite, decides the branch, so the
                // two can drift apart without breaking the toggle.
                val isFavorite: Boolean = ThemeFavoriteStore.isFavorite(themeFeedView.context, themeItem.id)
                val textView: TextView = themeItemBinding.likeCount
                val imageView: ImageView = themeItemBinding.favoriteIcon
                if (!isFavorite) {
                    // Example: a count of 5 becomes 6, is shown, and is saved under the item id.
                    themeItem.likeCount++
                    textView.setText(themeItem.likeCount.toString())
                    ThemeFavoriteStore.addFavorite(themeFeedView.context, themeItem)
                    ThemeFavoriteStore.saveLikeCount(themeFeedView.context, themeItem.likeCount, themeItem.id)
                    imageView.setImageResource(R.drawable.ic_favorite_24dp)
                    themeItem.favorite = true
                    EventTracker.logEvent(themeFeedView.context, "theme_click_favorite")
                    ThemeFavoriteStore.setFavorite(themeFeedView.context, themeItem.id, true)
                } else {
                    ThemeFavoriteStore.removeFavorite(themeFeedView.context, themeItem)
                    // Pre-decrement means the text shows the reduced value, so 6 is shown as 5 and
                    // 5 is saved.
                    textView.setText((--themeItem.likeCount).toString())
                    ThemeFavoriteStore.saveLikeCount(themeFeedView.context, themeItem.likeCount, themeItem.id)
                    themeItem.favorite = false
                    imageView.setImageResource(R.drawable.ic_favorite_border_24dp)
                    ThemeFavoriteStore.setFavorite(themeFeedView.context, themeItem.id, false)
                }
                // Runs after either branch, so adding and removing play the same animation.
                imageView.startAnimation(
                    AnimationUtils.loadAnimation(
                        themeFeedView.context,
                        R.anim.anim_favorite
                    )
                )
            }
            else -> {
                // popup menu shown below the clicked toolbar item
                val activity = target as ParallaxWallpaperActivity
                val toolbar = host as Toolbar
                val anchor = payload as View
                val popupView = LayoutInflater.from(activity).inflate(R.layout.parallax_popup_menu, toolbar, false)
                // Width and height are fixed at 300 and 240 pixels, whatever the inflated layout
                // measures.
                val window = PopupWindow(popupView, 300, 240)
                window.setOutsideTouchable(true)
                window.showAsDropDown(anchor)
                // Listeners are attached after the window is shown, and a layout missing either id
                // just skips that entry.
                popupView.findViewById<View>(R.id.parallax_off)?.setOnClickListener(PopupClickListener(2, activity, window))
                popupView.findViewById<View>(R.id.parallax_on)?.setOnClickListener(PopupDismissListener(1, activity, window))
            }
        }
    }
}
