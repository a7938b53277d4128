/*
 * Routes a view click to one of six screen-specific handlers, chosen by the integer action given
 * at construction. The target is stored as a KeyEvent.Callback and cast in each branch to the
 * activity or view type that branch expects, so the caller must pair action and target correctly
 * or the click fails with ClassCastException. Any action outside 0 to 4 runs the MainActivity
 * branch.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import com.example.search.SearchActivity
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.view.ThemeFeedView
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.videoclip.MainActivity
import com.weather.widget.WidgetWeatherActivity

class KeyClickListener(val target: KeyEvent.Callback, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action){
            0 -> {
                SearchActivity.onEditCardsClicked(target as SearchActivity)
            }
            1 -> {
                NotificationToolbarMoreActivity.onViewClicked(target as NotificationToolbarMoreActivity)
            }
            2 -> {
                val activity = target as ThemeSearchMainActivity
                // Empties the query, hides the clear button because there is no text left to
                // clear, and shows the default content again.
                activity.getBinding().searchInput.setText("")
                activity.getBinding().clearButton.visibility = View.GONE
                activity.getBinding().defaultContent.visibility = View.VISIBLE
            }
            3 -> {
                val view = target as ThemeFeedView
                KKStoreTabHostActivity.startTab("THEME", view.context, false, 0)
            }
            4 -> {
                val view = target as ToolboxWeatherView
                // Starts the weather activity from the view's own context, then registers that
                // same view with it.
                WidgetWeatherActivity.launch(view.context)
                WidgetWeatherActivity.registerView(view)
            }
            else -> {
                MainActivity.onPickClicked(target as MainActivity)
            }
        }
    }
}
