/*
 * Forwards each colour scheme change event to its `RefreshSwitch`, which then recolours the circle
 * and icon from the current scheme.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class RefreshSwitchSchemeListener implements EventListener {
	private final RefreshSwitch refreshSwitch;
	RefreshSwitchSchemeListener(RefreshSwitch refreshSwitch)
	{
		this.refreshSwitch = refreshSwitch;
	}
	@Override
	public void onEvent(Event event) {
		refreshSwitch.updateColor();
	}
}
