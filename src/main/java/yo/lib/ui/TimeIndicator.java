/*
 * Shows the moment's local time as zero-padded 24-hour "HH:MM", for example "09:05". It re-renders
 * on every change event of the moment, and it stops listening when disposed.
 */
package yo.lib.ui;

import java.util.Calendar;
import java.util.Locale;

import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;

import yo.lib.model.location.moment.Moment;

/**
 * Shows the moment's local time, following its changes.
 */
public class TimeIndicator extends TextField {
	private final Moment myMoment;

	private final EventListener onMomentChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public TimeIndicator(Moment moment) {
		super(new FontStyle(24 * DeviceProfile.density));
		name = "time-indicator";
		myMoment = moment;
		moment.onChange.add(onMomentChange);
		update();
	}

	final void update() {
		Calendar c = myMoment.getLocalCalendar();
		// Locale.US keeps the digits ASCII whatever the device locale is.
		setText(String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
	}

	@Override
	protected void doDispose() {
		myMoment.onChange.remove(onMomentChange);
	}
}
