package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.font.FontStyle;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Quad;

/**
 * The header bar: the title on the left, the landscape and overflow buttons on the right.
 */
public class Header extends RsControl {
	public RsButton landscapeButton;
	public RsButton overflowButton;
	public FontStyle fontStyle;
	private RsControl myTitle;
	private final Quad myBackground = new Quad();

	@Override
	protected void doInit() {
		name = "header";
		fontStyle = new FontStyle(20 * DeviceProfile.density);
		setHeight(56 * DeviceProfile.density);
		myBackground.setColor(0x102030);
		addChild(myBackground);
		landscapeButton = new RsButton();
		landscapeButton.name = "landscape-button";
		landscapeButton.setInteractive(true);
		landscapeButton.getLabel().setText(RsLocale.get("Landscape"));
		addChild(landscapeButton);
		overflowButton = new RsButton();
		overflowButton.name = "overflow-button";
		overflowButton.setInteractive(true);
		overflowButton.getLabel().setText(RsLocale.get("Menu"));
		addChild(overflowButton);
	}

	public void setTitle(RsControl title) {
		if (myTitle != null) removeChild(myTitle);
		myTitle = title;
		// under the buttons
		addChildAt(title, 1);
		invalidate();
	}

	/** The bar itself stays touch-transparent: its buttons and title take the interactivity. */
	@Override
	public void setInteractive(boolean value) {
		landscapeButton.setInteractive(value);
		overflowButton.setInteractive(value);
		if (myTitle != null) myTitle.setInteractive(value);
	}

	@Override
	protected void doLayout() {
		float h = getHeight();
		myBackground.setWidth(getWidth());
		myBackground.setHeight(h);
		float x = getWidth();
		RsButton[] buttons = {overflowButton, landscapeButton};
		for (RsButton b : buttons) {
			b.apply();
			x -= b.getWidth();
			b.setX(x);
			b.setY((h - b.getHeight()) / 2);
		}
		if (myTitle != null) {
			myTitle.apply();
			myTitle.setY((h - myTitle.getHeight()) / 2);
		}
	}
}
