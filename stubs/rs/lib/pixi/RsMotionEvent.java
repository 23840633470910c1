// rs.lib engine stand-in.
package rs.lib.pixi;

import rs.lib.event.Event;

public class RsMotionEvent extends Event {
	public int type;
	public float x, y;
	public boolean transparent;

	public RsMotionEvent(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public boolean isUp() { return type == UiState.TYPE_END; }
}
