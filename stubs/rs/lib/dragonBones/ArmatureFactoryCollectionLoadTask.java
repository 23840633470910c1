// rs.lib engine stand-in.
package rs.lib.dragonBones;

import dragonBones.ArmatureFactory;
import rs.lib.task.Task;

public class ArmatureFactoryCollectionLoadTask extends Task {
	public ArmatureFactoryCollection result;
	private final ArmatureFactoryCollection myCollection = new ArmatureFactoryCollection();

	/**
	 * Loads no skeleton files from the folder, unlike a real load task.
	 */
	public ArmatureFactoryCollectionLoadTask(String dir) {}

	public void addSkeletons(String[] names, float scale) {
		for (String path : names) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			myCollection.myFactories.put(name, new ArmatureFactory(name, scale));
		}
	}

	@Override
	protected void doStart() {
		result = myCollection;
		done();
	}
}
