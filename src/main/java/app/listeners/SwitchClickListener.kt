/*
 * Dispatches a click to one of seven behaviours selected by the action index, casting the untyped
 * target to the type each branch needs. Actions 0 to 5 go back, close, navigate or clear a screen,
 * and every other value is treated as a save request from FrameEditActivity. A target of the wrong
 * type for its action fails with ClassCastException only when clicked.
 */
package app.listeners

import android.app.Activity
import android.view.View
import callbacks.SwitchCallback
import com.example.search.SearchActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.ThemeStoreHelper
import com.welrovan.theme.store.fragment.StoreFragment
import com.videoclip.MainActivity
import com.dalnorio.lib.framewidget.FrameEditActivity

class SwitchClickListener(val target: Any, val action: Int) :View.OnClickListener {

    // The action index selects which screen's click handling runs for the target
    override fun onClick(v: View?) {
        when(action){
            0 -> {
                SearchActivity.onBackClicked(target as SearchActivity)
            }
            1 -> {
                ThemeStoreHelper.onViewClicked(target as ThemeStoreHelper)
            }
            2 -> {
                val activity = target as ThemeSearchMainActivity
                // Clear a pending query first; only close the screen when it is already empty
                if (activity.getBinding().searchInput.text.isNotEmpty()) {
                    activity.getBinding().searchInput.setText("")
                    activity.getBinding().clearButton.visibility = View.GONE
                    activity.getBinding().defaultContent.visibility = View.VISIBLE
                } else {
                    activity.finish()
                }
            }
            3 -> {
                val fragment = target as StoreFragment
                // The fragment must still be attached, because activity!! throws
                // NullPointerException once it has been detached.
                ThemeSearchMainActivity.ThemeSearchNavigator.start(fragment.activity!!, "theme")
            }
            // Accepts any Activity as the target and just finishes it.
            4 -> {
                (target as Activity).finish()
            }
            5 -> {
                MainActivity.onCloseClicked(target as MainActivity)
            }
            else -> {
                val activity = target as FrameEditActivity
                val saveTarget = activity.getFrameModel().saveTarget
                // Without a save target the click does nothing: no progress is shown and no save
                // starts.
                if (saveTarget != null) {
                    // The progress overlay is made visible before save is called, and the
                    // SwitchCallback built with 4, the activity and the save target receives the
                    // save's result.
                    activity.binding.progressLayout.visibility = View.VISIBLE
                    activity.binding.progressText.setText("Saving")
                    activity.getFrameModel().save(SwitchCallback(4, activity, saveTarget))
                }
            }
        }
    }
}
