// rs.lib engine stand-in.
package rs.lib.controls;

import rs.lib.controls.layout.Layout;

public class RsFlowContainer extends RsControl {
	private final Layout myLayout;

	public RsFlowContainer(Layout layout) { myLayout = layout; }

	@Override
	protected void doLayout() {
		for (Object c : children) {
			if (c instanceof RsControl) ((RsControl) c).apply();
		}
		float[] size = myLayout.apply(children);
		myWidth = size[0];
		myHeight = size[1];
	}
}
