package app.wallpaper2

import com.android.billingclient.api.w_2
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherPlaces
import com.weather.widget.WeatherWidget
import kotlin.jvm.internal.Ref

class WeatherLoadRunnable(private val view: ToolboxWeatherView, private val weatherWidget: WeatherWidget?, private val place: Ref.ObjectRef<*>) :Runnable{
    override fun run() {
        val weakView = view
        val weakWeatherWidget = weatherWidget
        // Every throwable, including a failed cast of place, goes to w_2.b, so nothing propagates
        // out of run().
        try {
            weakView.loadWeather(weakWeatherWidget, place.element as WeatherPlaces.Place)
        } catch (e: Throwable) {
            w_2.b(e)
        }
    }
}
