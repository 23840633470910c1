/*
 * Draws a round control from a circle sprite with an icon sprite centred on it, both tinted from
 * the UI manager's colour scheme. The `circle` and `icon` fields must be assigned before init,
 * because `doInit` sizes the control from them. Colours are read when the control joins a stage
 * and again on every scheme change while it stays there.
 */
package yo.app.view.screen;

import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;

public class RefreshSwitch extends RsControl {
	public Sprite circle;
	public Sprite icon;
	private EventListener onSchemeChange;

	public RefreshSwitch () {
		onSchemeChange = new RefreshSwitchSchemeListener(this);
	}
	
	/**
	 * Size and pivot come from the circle, so rotation and scaling turn around its centre. The
	 * icon is offset by half the size difference so it sits centred in the circle.
	 */
	protected void doInit() {
		circle.filtering = 1;
		addChild(circle);
		setSize(circle.getWidth(), circle.getHeight());
		setPivotX(circle.getWidth()/2);
		setPivotY(circle.getHeight()/2);
		
		icon.filtering = 1;
		addChild(icon);
		icon.setX(circle.getWidth()/2 - icon.getWidth()/2);
		icon.setY(circle.getHeight()/2 - icon.getHeight()/2);
	}
	
	protected void doStageAdded() {
		super.doStageAdded();
		// The scheme listener is subscribed only while on a stage and removed in `doStageRemoved`,
		// so colour updates never run without a stage.
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		updateColor();
	}
	
	protected void doStageRemoved() {
		super.doStageRemoved();
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
	}
	
	/**
	 * Reads from `stage`, so it is valid only while the control is on a stage. The circle takes
	 * the selected background colour and alpha, and the icon takes the text colour and alpha.
	 */
	final void updateColor() {
		UiManager u = stage.getUiManager();
		// update circle
		int c1 = u.getSchemeInt("selectedBackgroundColor");
		float alpha = u.getSchemeFloat("selectedBackgroundAlpha");
		circle.setColor(c1);
		circle.setAlpha(alpha);
		
		// update icon
		c1 = u.getSchemeInt("textColor");
		alpha = u.getSchemeFloat("textAlpha");
		icon.setColor(c1);
		icon.setAlpha(alpha);
	}
}
