/*
 * Creates a cat only for the kind "cat"; any other kind, null included, creates a dog.
 */
package yo.lib.town.man;

import yo.lib.town.cat.Cat;
import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.dog.Dog;

public class ClassicCreatureFactory {
    public static Creature create(CreatureContext context, String kind) {
        return "cat".equals(kind) ? new Cat(context) : new Dog(context);
    }
}
