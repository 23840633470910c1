// rs.lib engine stand-in.
package rs.lib.controls;

import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Quad;
import rs.lib.pixi.RsMotionEvent;

public class RsButton extends RsControl {
	public Signal onAction = new Signal();
	private final Quad myBackground = new Quad();
	private final TextField myLabel = new TextField(new FontStyle(16 * DeviceProfile.density));
	private DisplayObject myIcon;
	private float myPaddingLeft, myPaddingRight, myFixedWidth;
	private String myAlphaSchemeId, myColorSchemeId;

	public RsButton() {
		myBackground.setColor(0x404850);
		addChild(myBackground);
		addChild(myLabel);
		onMotion.add(e -> {
			if (((RsMotionEvent) e).isUp() && isHit()) onAction.dispatch(new Event("action"));
		});
	}

	public TextField getLabel() { return myLabel; }

	public void setPaddingLeft(float v) { myPaddingLeft = v; }
	public void setPaddingRight(float v) { myPaddingRight = v; }

	public void setDefaultIcon(DisplayObject icon) {
		if (myIcon != null) removeChild(myIcon);
		myIcon = icon;
		addChild(icon);
		invalidate();
	}

	@Override
	public void setWidth(float w) {
		myFixedWidth = w;
		super.setWidth(w);
	}

	public void setAlphaSchemeId(String id) { myAlphaSchemeId = id; }
	public void setColorSchemeId(String id) { myColorSchemeId = id; }

	// the label under the icon, both centred
	@Override
	protected void doLayout() {
		float iw = 0, ih = 0;
		if (myIcon != null) {
			if (stage != null && myColorSchemeId != null) {
				myIcon.setColor(stage.getUiManager().getSchemeInt(myColorSchemeId));
				myIcon.setAlpha(stage.getUiManager().getSchemeFloat(myAlphaSchemeId));
			}
			iw = myIcon.getWidth();
			ih = myIcon.getHeight();
		}
		myWidth = myFixedWidth > 0 ? myFixedWidth : myPaddingLeft + Math.max(iw, myLabel.getWidth()) + myPaddingRight;
		if (myIcon != null) myIcon.setX((myWidth - iw) / 2);
		myLabel.setX((myWidth - myLabel.getWidth()) / 2);
		myLabel.setY(ih);
		myHeight = ih + myLabel.getHeight();
		myBackground.setWidth(myWidth);
		myBackground.setHeight(myHeight);
	}
}
