// Stand-in for the rs.lib engine.
package rs.lib.display;

import rs.lib.controls.RsControl;

public class RsBox extends RsControl {
}
