// rs.lib engine stand-in.
package rs.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public class RsUtil {
	public static String formatStackTrace(Throwable t) {
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

	public static void runLater(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
	public static boolean equal(Object a, Object b) { return Objects.equals(a, b); }
}
