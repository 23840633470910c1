// rs.lib engine stand-in.
package rs.lib.display;

import rs.lib.controls.RsControl;

public class RsBox extends RsControl {
}
