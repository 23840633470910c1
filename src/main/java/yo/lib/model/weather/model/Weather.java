package yo.lib.model.weather.model;

public class Weather {
    public Temperature temperature = new Temperature();
    public Temperature feelsLikeTemperature = new Temperature();
    /** Wind speed in m/s, NaN if unknown. */
    public float windSpeed = Float.NaN;
}
