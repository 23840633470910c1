/*
 * Checks that YoStageModel takes its day and light from the Moment it wraps and sends a
 * YoStageModelDelta for each change, and that findColorTransform darkens and hazes colours as
 * depth grows. time builds local times in 2026, leaving milliseconds as the current Calendar has
 * them.
 */
package yo.lib.stage.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.event.DeltaEvent;
import yo.lib.model.location.moment.Day;
import yo.lib.model.location.moment.Moment;

@RunWith(RobolectricTestRunner.class)
public class YoStageModelTest {
    private static long time(int month, int date, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, month, date, hour, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void momentSetsDayAndLightAndTellsTheChange() {
        Moment moment = new Moment();
        moment.setTime(time(Calendar.OCTOBER, 31, 12));
        YoStageModel model = new YoStageModel(moment);
        ArrayList<YoStageModelDelta> deltas = new ArrayList<>();
        // Each change event carries the delta in a DeltaEvent, collected here in order.
        model.onChange.add(e -> deltas.add((YoStageModelDelta) ((DeltaEvent) e).delta));
        // Noon gives full light, exactly 1.
        assertEquals(1, model.getLight(), 0);
        assertTrue(model.getDay().isNotableDate(Day.HALLOWEEN));

        moment.setTime(time(Calendar.FEBRUARY, 14, 23));
        // At 23:00 light is at its night value of 0.3.
        assertEquals(0.3f, model.getLight(), 1e-6);
        assertTrue(model.getDay().isNotableDate(Day.VALENTINE));
        // The first delta marks both the light and the moment as changed.
        assertTrue(deltas.get(0).light && deltas.get(0).momentModelDelta.moment);

        moment.setTime(time(Calendar.JANUARY, 5, 6));
        // At 6:00 light is a third of the way from 0.3 to 1, about 0.533.
        assertEquals(0.3f + 0.7f / 3, model.getLight(), 1e-5);
        assertTrue(model.getDay().isNotableDate(Day.NEW_YEAR));
        moment.setTime(time(Calendar.JANUARY, 5, 2));
        moment.setTime(time(Calendar.JANUARY, 5, 3));
        // Deltas so far come from 23:00, 6:00, 2:00 and 3:00; between 2:00 and 3:00 light stays at
        // 0.3, so the fourth delta has light false.
        assertFalse(deltas.get(3).light);
    }

    @Test
    public void airHazesWithDepth() {
        YoStageModel model = new YoStageModel(new Moment());
        // Twenty floats as four rows of five: indices 0 and 12 scale red and blue, 4 and 14 add to
        // them, 18 scales alpha.
        float[] near = new float[20], far = new float[20];
        model.findColorTransform(near, 0);
        model.findColorTransform(far, 800);
        assertEquals(model.getLight(), near[0], 1e-6);
        assertEquals(0, near[4], 0);
        // At depth 800 colour scales drop and offsets grow, blue's more than red's, while alpha
        // stays at 1.
        assertTrue(far[0] < near[0] && far[12] < near[12]);
        assertTrue(far[4] > 0 && far[14] > far[4]);
        assertEquals(1, far[18], 0);
    }
}
