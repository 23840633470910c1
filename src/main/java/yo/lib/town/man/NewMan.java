/*
 * A Man that passes "new_man" to Man's constructor and adds nothing else.
 */
package yo.lib.town.man;

import yo.lib.town.creature.CreatureContext;

public class NewMan extends Man {
    public NewMan(CreatureContext context) {
        super(context, "new_man");
    }
}
