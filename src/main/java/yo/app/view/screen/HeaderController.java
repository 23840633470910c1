/*
 * Builds the header view on first request and wires its buttons. The title slot gets the location
 * button from HeaderLocationButtonController. The landscape and overflow buttons get dpi-scaled
 * sizes, atlas icons, scheme colors and action listeners. Button taps are deferred with
 * RsUtil.runLater and then open activity screens through the app adapter.
 */
package yo.app.view.screen;

import android.annotation.SuppressLint;

import com.google.android.gms.analytics.HitBuilders;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsButton;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.host.Host;
import yo.lib.YoLibrary;

@SuppressLint("RtlHardcoded")
public class HeaderController {

	private Header myView;
	private HeaderLocationButtonController myLocationButtonController;
	App myApp;

	public HeaderController(App app) {
		myApp = app;
	}

	/**
	 * Also assigns myView, so calling this directly replaces any view obtained earlier through
	 * requestView.
	 */
	public Header createView() {
		Header header = new Header();
		header.init();
		myView = header;
		
		myLocationButtonController = new HeaderLocationButtonController(myApp, header);
		header.setTitle(myLocationButtonController.getView());
		
		UiManager uiManager = myApp.getView().screen.stage.getUiManager();
		float s = uiManager.dpiScale;
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;
		// Icon button width scales with dpi: with dpiScale 2 it is 200 px, or 280 px on tablets.
		int defaultIconWidth = (int)(100 * s);
		if (DeviceProfile.isTablet) defaultIconWidth = (int)(140 * s);
		
		RsButton landscapeButton = header.landscapeButton;

		// For app role 2 the button is hidden but still fully configured, with its listener
		// attached.
		if (myApp.getRole() == 2) {
			landscapeButton.setVisible(false);
		}		

		landscapeButton.setPaddingLeft(28 * s);
		landscapeButton.setPaddingRight(28 * s);
		landscapeButton.setWidth(defaultIconWidth);
		landscapeButton.setDefaultIcon(new Sprite(atlas.createTexture("landscape")));
		landscapeButton.setAlphaSchemeId("textAlpha");
		landscapeButton.setColorSchemeId("textColor");
		landscapeButton.onAction.add(onLandscapeButtonAction);

		RsButton overflowButton = header.overflowButton;
		
		if (myApp.getRole() == 2) {
			overflowButton.setVisible(false);
		}		

		overflowButton.setPaddingLeft(28 * s);
		overflowButton.setPaddingRight(28 * s);
		overflowButton.setWidth(defaultIconWidth);
		overflowButton.setDefaultIcon(new Sprite(atlas.createTexture("ic_more_vert_white_24dp")));
		overflowButton.setAlphaSchemeId("textAlpha");
		overflowButton.setColorSchemeId("textColor");
		overflowButton.onAction.add(onOverflowButtonAction);
	
		return header;
	}

	private EventListener onLandscapeButtonAction = new EventListener() {

		public void onEvent(Event e) {
			
			RsUtil.runLater(new Runnable() {
				public void run() {
					// Sends a landscape-button analytics event, then opens the landscape
					// organizer.
					Host.geti().getTracker().send(new HitBuilders.EventBuilder().
							setCategory("Action").
							setAction("landscape").
							setLabel("button").build());

					myApp.getAdapter().getAppActivity().openLandscapeOrganizer();
				}
			});
			
		}
	};

	private EventListener onOverflowButtonAction = new EventListener() {

		public void onEvent(Event e) {
			
			RsUtil.runLater(new Runnable() {
				public void run() {
					myApp.getAdapter().getAppActivity().openOverflowMenu();
				}
			});
			
		}
	};
	
	public void dispose() {
		// Removes the location button controller's listeners; myView is left in place.
		if (myLocationButtonController != null) myLocationButtonController.dispose();
	}


	public Header getView() {
		return myView;
	}

	public Header requestView() {
		if (myView == null) {
			myView = createView();
		}
		return myView;
	}
	

}
