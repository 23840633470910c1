// rs.lib engine stand-in.
package rs.lib.dragonBones;

import java.util.HashMap;

import dragonBones.ArmatureFactory;

public class ArmatureFactoryCollection {
	final HashMap<String, ArmatureFactory> myFactories = new HashMap<>();

	public ArmatureFactory requestArmatureFactory(String name) {
		ArmatureFactory f = myFactories.get(name);
		if (f == null) {
			f = new ArmatureFactory(name, 1);
			myFactories.put(name, f);
		}
		return f;
	}
}
