/*
 * Turns the model's weather into one line: temperature, an optional feels-like value and an
 * optional expired note. The panel is visible only while a temperature is provided, and sizes
 * itself to the text. Listeners hear onVisibleChange only when visibility flips, onResize when the
 * text width changes, and onAction on a release inside the panel. The constructor does not call
 * update, so the text stays empty until the first model change or an explicit update.
 */
package yo.lib.ui.weather;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.RsMotionEvent;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;

/**
 * The weather of the moment model in a line of text; shown once there is weather, tapped to edit.
 */
public class WeatherStatePanel extends RsControl {
	public boolean showWeatherExpiredWarning;
	public Signal onAction = new Signal();
	public Signal onVisibleChange = new Signal();
	public Signal onResize = new Signal();
	private final MomentModel myModel;
	private final TextField myTxt = new TextField(new FontStyle(18 * DeviceProfile.density));

	private final EventListener onModelChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public WeatherStatePanel(MomentModel model) {
		name = "weather-state";
		myModel = model;
		addChild(myTxt);
		model.onChange.add(onModelChange);
		onMotion.add(new EventListener() {
			public void onEvent(Event e) {
				// A tap counts only when the release lands inside the panel.
				if (((RsMotionEvent) e).isUp() && isHit()) onAction.dispatch(null);
			}
		});
	}

	public void setEditable(boolean value) {
		setInteractive(value);
	}

	public void update() {
		Weather w = myModel.weather;
		boolean visible = w.temperature.isProvided();
		String text = "";
		if (visible) {
			text = RsLocale.get("Temperature") + " " + Math.round(w.temperature.safeValue) + "°C";
			if (w.feelsLikeTemperature.isProvided()) {
				text += ", " + RsLocale.get("feels like") + " " + Math.round(w.feelsLikeTemperature.safeValue) + "°C";
			}
			// The expired note needs both the flag and an expired model.
			if (showWeatherExpiredWarning && myModel.isWeatherExpired()) text += " (" + RsLocale.get("Weather expired") + ")";
		}
		// The old width is read before the new text is set, so the two widths can be compared.
		float width = myTxt.getWidth();
		myTxt.setText(text);
		setSize(myTxt.getWidth(), myTxt.getHeight());
		// Comparing with the current visibility keeps onVisibleChange from firing on updates that
		// change nothing.
		if (visible != isVisible()) {
			setVisible(visible);
			onVisibleChange.dispatch(null);
		}
		if (width != myTxt.getWidth()) onResize.dispatch(null);
	}

	@Override
	protected void doDispose() {
		myModel.onChange.remove(onModelChange);
	}
}
