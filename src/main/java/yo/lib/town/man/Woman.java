/*
 * A Man that passes "woman" to Man's constructor and adds nothing else.
 */
package yo.lib.town.man;

import yo.lib.town.creature.CreatureContext;

public class Woman extends Man {
    public Woman(CreatureContext context) {
        super(context, "woman");
    }
}
