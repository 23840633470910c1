// rs.lib engine stand-in.
package rs.lib;

import android.util.Log;

public class D {
	public static float slowFactor = 1;

	public static void p(String s) { Log.d("rs", s); }
	public static void severe(String s) { Log.e("rs", s); }
	public static void severe(Throwable t) { Log.e("rs", String.valueOf(t), t); }
	public static void severe(String s, Throwable t) { Log.e("rs", s, t); }
	public static void severeStackTrace(String s) { Log.e("rs", s, new Exception(s)); }
}
