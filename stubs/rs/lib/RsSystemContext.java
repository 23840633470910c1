// rs.lib engine stand-in.
package rs.lib;

import rs.lib.thread.RsThreadController;

public class RsSystemContext {
	private static final RsSystemContext ourInstance = new RsSystemContext();
	public RsThreadController mainThreadController = new RsThreadController();

	public static RsSystemContext geti() { return ourInstance; }
}
