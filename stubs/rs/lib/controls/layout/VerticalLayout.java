// rs.lib engine stand-in.
package rs.lib.controls.layout;

public class VerticalLayout extends Layout {
	public VerticalLayout() { super(false); }
	public void setHorizontalAlign(int align) { myAlign = align; }
}
