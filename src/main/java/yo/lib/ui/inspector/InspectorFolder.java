/*
 * A control that holds the temperature indicator on a coloured background. The open flag is only
 * stored here; layout sizes the background to the control's width and the indicator's height.
 */
package yo.lib.ui.inspector;

import rs.lib.controls.RsControl;
import rs.lib.pixi.Quad;

import yo.lib.model.location.moment.MomentModel;

/**
 * The weather details folder under the top HUD; it holds the temperature indicator.
 */
public class InspectorFolder extends RsControl {
	public final TemperatureIndicator temperatureIndicator;
	private final Quad myBackground = new Quad();
	private boolean myIsOpen;

	public InspectorFolder(MomentModel model) {
		name = "inspector-folder";
		myBackground.setColor(0x203040);
		addChild(myBackground);
		temperatureIndicator = new TemperatureIndicator(model);
		addChild(temperatureIndicator);
	}

	public boolean isOpen() {
		return myIsOpen;
	}

	public void setOpen(boolean open) {
		myIsOpen = open;
	}

	@Override
	protected void doLayout() {
		// The padding is a quarter of the indicator's height; a 40 px indicator gives 10 px
		// padding and a 60 px background.
		float pad = temperatureIndicator.getHeight() / 4;
		temperatureIndicator.setX(pad);
		temperatureIndicator.setY(pad);
		myBackground.setWidth(getWidth());
		myBackground.setHeight(temperatureIndicator.getHeight() + 2 * pad);
	}
}
