// rs.lib engine stand-in.
package rs.lib.dragonBones;

import java.util.HashMap;

import dragonBones.ArmatureFactory;

public class ArmatureFactoryCollection {
	final HashMap<String, ArmatureFactory> myFactories = new HashMap<>();

	public ArmatureFactory requestArmatureFactory(String name) {
		return myFactories.computeIfAbsent(name, n -> new ArmatureFactory(n, 1));
	}
}
