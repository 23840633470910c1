// rs.lib engine stand-in: no device; played keeps each sound started, with its volume and pan.
package rs.lib.sound;

import java.util.ArrayList;
import java.util.HashMap;

public class RsSoundPool {
	public final ArrayList<Sound> played = new ArrayList<>();
	private final HashMap<String, Sound> mySounds = new HashMap<>();

	public Sound requestSound(String path) {
		return mySounds.computeIfAbsent(path, p -> new Sound(this, p));
	}

	public static class Sound {
		public final String path;
		public float pan, volume = 1;
		private final RsSoundPool myPool;

		Sound(RsSoundPool pool, String path) { myPool = pool; this.path = path; }

		public void start() {
			Sound s = new Sound(myPool, path);
			s.pan = pan;
			s.volume = volume;
			myPool.played.add(s);
		}
	}
}
