// rs.lib engine stand-in.
package rs.lib;

public class Projector2d {
	private float myHorizon, myK;
	private float myIdentityScaleZ = 1;
	private boolean myIsXProjectionEnabled = true;

	// The line passes through (y1, z1) and (y2, z2).
	public static Projector2d fromYZLine(float y1, float z1, float y2, float z2) {
		Projector2d p = new Projector2d();
		p.myK = (y1 - y2) / (1 / z1 - 1 / z2);
		p.myHorizon = y1 - p.myK / z1;
		return p;
	}

	public void setIdentityScaleZ(float z) { myIdentityScaleZ = z; }
	public float getIdentityScaleZ() { return myIdentityScaleZ; }
	public void setXProjectionEnabled(boolean b) { myIsXProjectionEnabled = b; }
	public float getScale(float z) { return myIdentityScaleZ / z; }
	public float projectX(float x, float z) { return myIsXProjectionEnabled ? x * getScale(z) : x; }
	public float projectY(float z) { return myHorizon + myK / z; }
}
