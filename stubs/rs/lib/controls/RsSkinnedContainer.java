// rs.lib engine stand-in.
package rs.lib.controls;

import rs.lib.pixi.Quad;

public class RsSkinnedContainer extends RsControl {
	private final RsControl myContent;
	private final Quad mySkin = new Quad();

	public RsSkinnedContainer(RsControl content) {
		myContent = content;
		mySkin.setColor(0x3399ff);
		mySkin.setAlpha(0.5f);
		mySkin.setVisible(false);
		addChild(mySkin);
		addChild(content);
	}

	public void setPressed(boolean b) { mySkin.setVisible(b); }

	@Override
	protected void doLayout() {
		myContent.apply();
		myWidth = myContent.getWidth();
		myHeight = myContent.getHeight();
		mySkin.setWidth(myWidth);
		mySkin.setHeight(myHeight);
	}
}
