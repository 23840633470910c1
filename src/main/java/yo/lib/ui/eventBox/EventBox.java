package yo.lib.ui.eventBox;

import rs.lib.controls.RsControl;

/**
 * The box for app event notices; none are sent in this build.
 */
public class EventBox extends RsControl {
}
