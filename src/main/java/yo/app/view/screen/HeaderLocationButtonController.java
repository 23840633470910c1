/*
 * Drives the header's location title. It is a horizontal row of a geo-location arrow, the selected
 * location's name and, for app role 1, a down arrow, wrapped in a skinned container that acts as a
 * button. Location manager changes trigger update and UI scheme changes trigger updateColor, which
 * keeps the row in sync. Touch sequences become a pressed state and a tap that runs the app
 * controller's onLocationTap. dispose removes all three listeners the constructor registers.
 */
package yo.app.view.screen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.UiState;
import rs.lib.texture.TextureAtlas;

import yo.app.App;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.YoLibrary;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class HeaderLocationButtonController {

	private App myApp;
	Header myHeader;
	RsSkinnedContainer myView;
	private RsFlowContainer myContainer;
	private TextField myTxt;
	private Sprite myDownIcon;
	/**
	 * Routes motion events by phase to the touch handlers; event types other than begin, move and
	 * end are ignored.
	 */
	private EventListener onMotionSignal = new EventListener() {
		
		public void onEvent(Event e) {
			RsMotionEvent me = (RsMotionEvent)e;
			switch (me.type) {
			case UiState.TYPE_BEGIN:
				onTouchBegan(me);
				break;
			case UiState.TYPE_MOVE:
				onTouchMove(me);
				break;
			case UiState.TYPE_END:
				onTouchEnd(me);
				break;
			}
		}
	};
	private Sprite myGeoLocationIcon;
	
	public HeaderLocationButtonController (App app, Header header) {
		UiManager uiManager = app.getView().getStage().getUiManager();
		float s = uiManager.dpiScale;
		myApp = app;
		myHeader = header;
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;
		
		HorizontalLayout l = new HorizontalLayout();
		l.setVerticalAlign(2);
		l.setGap(16 * s);
		l.setPaddingRight(0 * s);
		l.setPaddingLeft(0);
		myContainer = new RsFlowContainer(l);
		myView = new RsSkinnedContainer(myContainer);
		myView.name = "location-button";
		myView.setInteractive(true);
		
		// Left padding is 104*s on tablets and 72*s otherwise, e.g. 144 px on a phone with
		// dpiScale 2.
		int leftPadding = DeviceProfile.isTablet ? (int)(104 * s) : (int)(72 * s);
		l.setPaddingLeft(leftPadding);
		myGeoLocationIcon = new Sprite(atlas.createTexture("geo-location-arrow"));
		myContainer.addChild(myGeoLocationIcon);
		
		myTxt = new TextField(myHeader.fontStyle);
		myTxt.setText("?");
		// Long names are capped at 450*s wide on tablets and 390*s elsewhere.
		int maxWidth = DeviceProfile.isTablet ? (int)(450 * s) : (int)(390 * s);
		myTxt.setMaxWidth(maxWidth);
		myContainer.addChild(myTxt);
		
		if (myApp.getRole() == 1) {
			Sprite downIcon = new Sprite(atlas.createTexture("down-arrow"));
			myContainer.addChild(downIcon);
			myDownIcon = downIcon;
		}
		
		LocationManager locationManager = Host.geti().getModel().getLocationManager();

		locationManager.onChange.add(onLocationManagerChange); 
		// Fills in the name and marker immediately instead of waiting for the first location
		// change.
		update();
		
		myView.onMotion.add(onMotionSignal);
		
		uiManager.onSchemeChange.add(onSchemeChange);
	}
	
	public void dispose() {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		locationManager.onChange.remove(onLocationManagerChange); 
		myView.onMotion.remove(onMotionSignal);
		myApp.getView().getStage().getUiManager().onSchemeChange.remove(onSchemeChange);
	}


	final void onTouchBegan(RsMotionEvent e) {
		myView.setPressed(true);
	}
	
	final void onTouchMove(RsMotionEvent e) {
		// While dragging, the pressed look follows whether the touch is still over the button.
		myView.setPressed(myView.isHit());
	}
	
	final void onTouchEnd(RsMotionEvent e) {
		myView.setPressed(false);
		// A release outside the button cancels the tap.
		if (!myView.isHit()) return;
		action();
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	final void update() {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		String selectedId = locationManager.getSelectedId();
		// The selected id is passed through resolveId before the lookup; a missing LocationInfo
		// for the result throws, with the options dump in the message.
		String resolvedId = locationManager.resolveId(selectedId);
		LocationInfo info = LocationInfoCollection.geti().get(resolvedId);
		
		if (info == null) {
			throw new RuntimeException("info missing for locationId=" + resolvedId + ", options...\n" + Options.geti().toString());
		}

		boolean hasLocationPermission = true;
		// Runtime permission checks exist only from API 23; on older systems the permission is
		// taken as granted.
		if (Build.VERSION.SDK_INT >= 23) {
			int rc = myApp.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			hasLocationPermission = rc == PackageManager.PERMISSION_GRANTED;
		}

		// The marker checks the unresolved selected id, so it shows only when the home entry is
		// selected, geo-location is on and fine location permission is granted.
		boolean isHome = Location.ID_HOME.equals(selectedId);
		boolean showMarker = isHome && locationManager.isGeoLocationEnabled() && hasLocationPermission;

		myGeoLocationIcon.setVisible(showMarker);

		myTxt.setText(info.getName());
		updateColor();
		// New text changes the row's width, so the container, the button and the header are all
		// invalidated to redo layout.
		myContainer.invalidate();
		myView.invalidate();
		myHeader.invalidate();
	}

	final void updateColor() {
		UiManager uiManager = myApp.getView().getStage().getUiManager();
		int color = uiManager.getSchemeInt("textColor");
		float alpha = uiManager.getSchemeFloat("textAlpha");
		
		myTxt.setColor(color);
		myTxt.setAlpha(alpha);
		myGeoLocationIcon.setColor(color);
		myGeoLocationIcon.setAlpha(alpha);
		
		// The down arrow exists only for role 1, hence the null check.
		if (myDownIcon != null) {
			myDownIcon.setColor(color);
			myDownIcon.setAlpha(alpha);
		}
	}

	private EventListener onLocationManagerChange = new EventListener() {
		
		public void onEvent(Event e) {
			update();
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		
		public void onEvent(Event e) {
			updateColor();
			myContainer.invalidate();
			myView.invalidate();
		}
	};

	private void action() {
		
		myApp.getController().onLocationTap.run();
	}

	public RsControl getView() {
		return myView;
	}
}
