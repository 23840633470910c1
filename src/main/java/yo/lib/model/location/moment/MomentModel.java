package yo.lib.model.location.moment;

import org.json.JSONObject;

import rs.lib.event.Signal;
import yo.lib.model.weather.model.Weather;

/**
 * The moment shown for the selected location and its current weather; onChange fires when the
 * weather is loaded.
 */
public class MomentModel {
	/**
	 * 3 × 3600 × 1000 = 10,800,000 ms, three hours.
	 */
	public static final long WEATHER_EXPIRY_MS = 3 * 3600 * 1000;
	public Moment moment = new Moment();
	public Weather weather = new Weather();
	/**
	 * 0 until the first setWeather, so the weather counts as expired before any arrives.
	 */
	public long weatherTime;
	public Signal onChange = new Signal();

	/**
	 * Takes the server's weather object: temperature and feelsLike in °C.
	 */
	public void setWeather(JSONObject json) {
		// A missing key stores NaN, which Temperature reads as not provided.
		weather.temperature.safeValue = (float) json.optDouble("temperature", Double.NaN);
		weather.feelsLikeTemperature.safeValue = (float) json.optDouble("feelsLike", Double.NaN);
		weatherTime = System.currentTimeMillis();
		onChange.dispatch(null);
	}

	public boolean isWeatherExpired() {
		// Strictly greater, so weather exactly three hours old is still fresh.
		return System.currentTimeMillis() - weatherTime > WEATHER_EXPIRY_MS;
	}
}
