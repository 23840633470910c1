// rs.lib engine stand-in.
package rs.lib;

import android.content.res.Resources;

public class DeviceProfile {
	public static float density = Resources.getSystem().getDisplayMetrics().density;
	public static boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	public static boolean isPhone = !isTablet;
}
