// rs.lib engine stand-in.
package rs.lib.script;

public class DelayScript extends Script {
	private long myDelay;
	private float myElapsed;

	public DelayScript() {}
	public DelayScript(long delay) { myDelay = delay; }
	public void setDelay(long delay) { myDelay = delay; }

	@Override
	protected void doStart() { myElapsed = 0; }

	@Override
	protected void doTick(float dt) {
		myElapsed += dt;
		if (myElapsed >= myDelay) finish();
	}
}
