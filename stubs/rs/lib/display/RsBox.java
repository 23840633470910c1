// Stand-in for the engine (rs.lib): plain box control.
package rs.lib.display;

import rs.lib.controls.RsControl;

public class RsBox extends RsControl {
}
