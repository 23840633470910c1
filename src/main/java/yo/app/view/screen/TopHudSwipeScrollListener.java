package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Forwards each scroll step to reflectScrollY.
 */
class TopHudSwipeScrollListener implements EventListener {
	private final TopHud topHud;
	/**
	 * Moves the hud along with the swipe scroll.
	 */
	TopHudSwipeScrollListener(TopHud topHud) {
		this.topHud = topHud;
	}
	@Override
	public void onEvent(Event event) {
		topHud.reflectScrollY(topHud.mySwipeController.getScrollX());
	}
}
