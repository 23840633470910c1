/*
 * Renders the weather temperature as rounded degrees, or "?" when none is provided. When
 * expandable, it appends the feels-like value, for example "24° / 25°". The text is rebuilt on
 * every model change and whenever the expandable flag is set.
 */
package yo.lib.ui.inspector;

import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;

/**
 * The temperature readout; expanded, it adds the feels-like temperature.
 */
public class TemperatureIndicator extends TextField {
	private final MomentModel myModel;
	private boolean myIsExpandable = true;

	private final EventListener onModelChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public TemperatureIndicator(MomentModel model) {
		super(new FontStyle(32 * DeviceProfile.density));
		myModel = model;
		model.onChange.add(onModelChange);
		update();
	}

	public void setExpandable(boolean value) {
		myIsExpandable = value;
		update();
	}

	public boolean isExpandable() {
		return myIsExpandable;
	}

	final void update() {
		Weather w = myModel.weather;
		String text = w.temperature.isProvided() ? Math.round(w.temperature.safeValue) + "°" : "?";
		// The feels-like part is added only when it is provided, and even without a main
		// temperature, giving "? / 25°".
		if (myIsExpandable && w.feelsLikeTemperature.isProvided()) {
			text += " / " + Math.round(w.feelsLikeTemperature.safeValue) + "°";
		}
		setText(text);
	}

	@Override
	protected void doDispose() {
		myModel.onChange.remove(onModelChange);
	}
}
