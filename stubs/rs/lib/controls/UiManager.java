// Stand-in for the rs.lib engine.
package rs.lib.controls;

import java.util.HashMap;

import rs.lib.DeviceProfile;
import rs.lib.event.Signal;

public class UiManager {
	public float dpiScale = DeviceProfile.density;
	public Theme theme = new Theme();
	public Signal onSchemeChange = new Signal();
	private final HashMap<String, Number> myScheme = new HashMap<>();

	public UiManager() {
		myScheme.put("textColor", 0xffffff);
		myScheme.put("textAlpha", 1f);
		myScheme.put("backgroundColor", 0x202830);
		myScheme.put("selectedBackgroundColor", 0x3399ff);
		myScheme.put("selectedBackgroundAlpha", 0.5f);
	}

	public int getSchemeInt(String key) {
		Number n = myScheme.get(key);
		return n == null ? 0 : n.intValue();
	}

	public float getSchemeFloat(String key) {
		Number n = myScheme.get(key);
		return n == null ? 0 : n.floatValue();
	}
}
