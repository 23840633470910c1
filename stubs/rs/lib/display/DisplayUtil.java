// rs.lib engine stand-in.
package rs.lib.display;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;

public class DisplayUtil {
	public static void nest(DisplayObjectContainer parent, DisplayObject child, boolean on, int index) {
		if (!on) {
			if (child.parent == parent) parent.removeChild(child);
			return;
		}
		int i = parent.children.indexOf(child);
		if (i != index) parent.addChildAt(child, i != -1 && i < index ? index - 1 : index);
	}

	public static void nest(DisplayObjectContainer parent, DisplayObject child, boolean on) {
		if (on && child.parent != parent) parent.addChild(child);
		if (!on && child.parent == parent) parent.removeChild(child);
	}

	public static void findSize(DisplayObject d, Point out) {
		out.x = d.getWidth();
		out.y = d.getHeight();
	}
}
