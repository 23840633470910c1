// rs.lib engine stand-in.
package rs.lib.controls;

import rs.lib.DeviceProfile;
import rs.lib.font.FontStyle;

public class Theme {
	private final FontStyle myMediumFontStyle = new FontStyle(16 * DeviceProfile.density);

	public FontStyle getMediumFontStyle() { return myMediumFontStyle; }
}
