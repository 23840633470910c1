// rs.lib engine stand-in.
package rs.lib.texture;

import rs.lib.DeviceProfile;

public class Texture {
	public final String name;
	public float width = 24 * DeviceProfile.density;
	public float height = width;
	public int color;

	public Texture(String name) { this.name = name; color = 0x808080 | (name.hashCode() & 0x7f7f7f); }
}
