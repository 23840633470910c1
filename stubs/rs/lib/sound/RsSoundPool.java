// Stand-in for the rs.lib engine.
package rs.lib.sound;

import java.util.ArrayList;
import java.util.HashMap;

public class RsSoundPool {
	public final ArrayList<Sound> played = new ArrayList<>();
	private final HashMap<String, Sound> mySounds = new HashMap<>();

	public Sound requestSound(String path) {
		Sound s = mySounds.get(path);
		if (s == null) {
			s = new Sound(this, path);
			mySounds.put(path, s);
		}
		return s;
	}

	public static class Sound {
		public final String path;
		public float pan;
		public float volume = 1;
		private final RsSoundPool myPool;

		Sound(RsSoundPool pool, String path) {
			myPool = pool;
			this.path = path;
		}

		public void start() {
			Sound s = new Sound(myPool, path);
			s.pan = pan;
			s.volume = volume;
			myPool.played.add(s);
		}
	}
}
