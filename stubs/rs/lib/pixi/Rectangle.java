// rs.lib engine stand-in.
package rs.lib.pixi;

public class Rectangle {
	public float x, y, width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) { return px >= x && py >= y && px < x + width && py < y + height; }
}
