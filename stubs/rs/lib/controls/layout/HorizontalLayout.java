// rs.lib engine stand-in.
package rs.lib.controls.layout;

public class HorizontalLayout extends Layout {
	public HorizontalLayout() { super(true); }
	public void setVerticalAlign(int align) { myAlign = align; }
}
