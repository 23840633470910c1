// rs.lib engine stand-in.
package rs.lib.animator;

import java.util.ArrayList;

public abstract class Animator {
	protected final ArrayList<AnimatorListener> myListeners = new ArrayList<>();

	public interface AnimatorListener {
		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);

		void onAnimationRepeat(Animator animation);
	}

	public void addListener(AnimatorListener l) { myListeners.add(l); }

	public abstract void start();

	public abstract void cancel();

	public abstract boolean isRunning();
}
