package yo.lib.town.man;

import yo.lib.town.creature.CreatureContext;

/**
 * Builds men by type: 4 may be a child, every other type is a man or a woman.
 */
public class ClassicManFactory {
    private CreatureContext myContext;

    public ClassicManFactory(CreatureContext context) {
        myContext = context;
    }

    public Man createForType(int type) {
        // Type 4 gives a child half the time, a girl or a boy equally.
        if (type == 4 && Math.random() < 0.5) return new Man(myContext, Math.random() < 0.5 ? "girl" : "boy");
        return Math.random() < 0.5 ? new NewMan(myContext) : new Woman(myContext);
    }

    public Man createAnyone() {
        // Types 1 to 6 are equally likely, so 1 in 12 of these people is a child.
        return createForType(1 + (int) (Math.random() * 6));
    }

    public void dispose() {
        myContext = null;
    }
}
