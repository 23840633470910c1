package yo.lib.model.weather.model;

/** A temperature in °C; NaN until provided. */
public class Temperature {
    /**
     * Test with isProvided, since NaN never equals itself.
     */
    public float safeValue = Float.NaN;

    public boolean isProvided() {
        return !Float.isNaN(safeValue);
    }
}
