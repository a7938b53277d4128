package app.wallpaper2

import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherPlaces
import com.weather.widget.WeatherWidget
import kotlin.jvm.internal.Ref

class WeatherLoadRunnable(private val view: ToolboxWeatherView, private val weatherWidget: WeatherWidget?, private val place: Ref.ObjectRef<*>) :Runnable{
    override fun run() {
        // Every throwable, including a failed cast of place, becomes a failed Result, so nothing propagates
        // out of run().
        try {
            view.loadWeather(weatherWidget, place.element as WeatherPlaces.Place)
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }
}
