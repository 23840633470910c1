// rs.lib engine stand-in: a fixed scheme, white text on a blue selection.
package rs.lib.controls;

import rs.lib.DeviceProfile;
import rs.lib.event.Signal;

public class UiManager {
	public float dpiScale = DeviceProfile.density;
	public Theme theme = new Theme();
	public Signal onSchemeChange = new Signal();

	public int getSchemeInt(String key) { return key.equals("selectedBackgroundColor") ? 0x3399ff : 0xffffff; }
	public float getSchemeFloat(String key) { return key.equals("selectedBackgroundAlpha") ? 0.5f : 1; }
}
