package yo.lib.ui.copyrightBar;

import rs.lib.controls.RsControl;

/**
 * The landscape's copyright line; the town landscape has none to show.
 */
public class CopyrightBar extends RsControl {
}
