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

	@Override
	protected void doLayout() {
		float x = myPaddingLeft, h = myLabel.getHeight();
		if (myIcon != null) {
			if (stage != null && myColorSchemeId != null) {
				myIcon.setColor(stage.getUiManager().getSchemeInt(myColorSchemeId));
				myIcon.setAlpha(stage.getUiManager().getSchemeFloat(myAlphaSchemeId));
			}
			myIcon.setX(x);
			x += myIcon.getWidth();
			h = Math.max(h, myIcon.getHeight());
		}
		myLabel.setX(x);
		x += myLabel.getWidth() + myPaddingRight;
		myWidth = myFixedWidth > 0 ? myFixedWidth : x;
		myHeight = h;
		myBackground.setWidth(myWidth);
		myBackground.setHeight(h);
	}
}
