package yo.lib.stage.model;

import java.util.Arrays;

import rs.lib.RsSystemContext;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.sound.RsSoundPool;
import rs.lib.time.Ticker;

import yo.lib.model.location.moment.Day;
import yo.lib.model.location.moment.Moment;
import yo.lib.model.location.moment.MomentModelDelta;
import yo.lib.model.weather.model.Weather;

/** What the stage shows: the moment, its day and light, and the weather; onChange carries a YoStageModelDelta. */
public class YoStageModel {
    private static final int AIR_COLOR = 0xB0C4DE;
    public Ticker ticker = RsSystemContext.geti().mainThreadController.getTicker();
    public String clipDir = "";
    public RsSoundPool soundManager;
    public Signal onChange = new Signal();
    public final Moment moment;
    private Weather myWeather = new Weather();
    private final Day myDay = new Day();
    private float myLight;

    /**
     * The day is updated before the light and the dispatch, so listeners see the new day.
     */
    private EventListener onMomentChange = new EventListener() {
        public void onEvent(Event e) {
            myDay.setCalendar(moment.getLocalCalendar());
            YoStageModelDelta delta = new YoStageModelDelta();
            delta.momentModelDelta = new MomentModelDelta();
            delta.momentModelDelta.moment = true;
            // This is true only when the light value actually changed.
            delta.light = updateLight();
            dispatch(delta);
        }
    };

    /**
     * The listener added here stays until dispose removes it.
     */
    public YoStageModel(Moment moment) {
        this.moment = moment;
        myDay.setCalendar(moment.getLocalCalendar());
        updateLight();
        moment.onChange.add(onMomentChange);
    }

    public void dispose() {
        moment.onChange.remove(onMomentChange);
    }

    public Weather getWeather() {
        return myWeather;
    }

    /** Shows another weather, e.g. the one loaded for the location; everything may change with it. */
    public void setWeather(Weather weather) {
        myWeather = weather;
        YoStageModelDelta delta = new YoStageModelDelta();
        delta.all = true;
        dispatch(delta);
    }

    public Day getDay() {
        return myDay;
    }

    /** Sun light 0..1: full from 8 to 18 h, 0.3 at night from 21 to 5 h, linear between. */
    public float getLight() {
        return myLight;
    }

    private boolean updateLight() {
        float h = moment.getLocalRealHour();
        // At 6.5 h, day = 0.5 and the light is 0.65. At 19.5 h it is also 0.65. Before 5 h or
        // after 21 h the light is 0.3.
        float day = h < 5 || h > 21 ? 0 : h < 8 ? (h - 5) / 3 : h <= 18 ? 1 : (21 - h) / 3;
        float light = 0.3f + 0.7f * day;
        // myLight starts at 0 and the light is never below 0.3, so the first call always stores a
        // value.
        if (light == myLight) return false;
        myLight = light;
        return true;
    }

    /** Fills the colour matrix m (4x5, rows r, g, b, alpha) with the light, hazed by the air at that depth in meters. */
    public void findColorTransform(float[] m, float zMeters) {
        // NaN means no haze and a negative depth counts as 0. 500 m gives 0.25, and 1000 m or more
        // caps at 0.5.
        float air = Float.isNaN(zMeters) ? 0 : Math.min(0.5f, Math.max(0, zMeters) / 2000f);
        Arrays.fill(m, 0);
        for (int i = 0; i < 3; i++) {
            m[i * 6] = myLight * (1 - air);
            // The shifts of 16, 8 and 0 take the red, green and blue bytes, giving offsets on the
            // 0..255 scale.
            m[i * 5 + 4] = myLight * air * (AIR_COLOR >> (16 - 8 * i) & 0xFF);
        }
        // Alpha passes through unchanged, with no offset.
        m[18] = 1;
    }

    private void dispatch(YoStageModelDelta delta) {
        onChange.dispatch(new DeltaEvent("change", delta));
    }
}
