// rs.lib engine stand-in.
package rs.lib.pixi;

public class UiState {
	public static final int TYPE_BEGIN = 1;
	public static final int TYPE_MOVE = 2;
	public static final int TYPE_END = 3;
}
