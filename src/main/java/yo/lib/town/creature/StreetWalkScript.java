package yo.lib.town.creature;

import rs.lib.script.Script;

import yo.lib.town.street.Street;

/**
 * Walks the creature along its street past the end at the target anchor, then it exits.
 */
public class StreetWalkScript extends Script {
    private final Creature myCreature;
    private final Street myStreet;
    /**
     * Anchor 1 exits past x1; any other value exits past x2.
     */
    private int myTargetAnchor = 2;

    public StreetWalkScript(Creature creature, Street street) {
        myCreature = creature;
        myStreet = street;
    }

    public void setTargetAnchor(int anchor) {
        myTargetAnchor = anchor;
    }

    @Override
    protected void doStart() {
        hold(myCreature);
    }

    /**
     * The scripts move the creature, so the actor's own drift stays off.
     */
    public static void hold(Creature c) {
        // Both speeds are cleared on every walk step as well.
        c.xSpeed = 0;
        c.zSpeed = 0;
    }

    @Override
    protected void doTick(float dt) {
        float w = myCreature.getWidth();
        // The target lies one creature width beyond the end, so the creature is off the street
        // when it exits.
        if (walk(myCreature, myTargetAnchor == 1 ? myStreet.x1 - w : myStreet.x2 + w, myCreature.getZ(), dt)) {
            finish();
            myCreature.exited();
        }
    }

    /**
     * Moves the creature by its speed towards (x, z), facing the way it goes; true once there.
     */
    public static boolean walk(Creature c, float x, float z, float dt) {
        float dx = x - c.getX();
        float dz = z - c.getZ();
        float d = (float) Math.sqrt(dx * dx + dz * dz);
        float s = c.getSpeed() * dt;
        // 1 is left and 2 is right; otherwise 3 when dz > 0 and 4 when not. On a tie, x wins.
        int direction = Math.abs(dx) >= Math.abs(dz) ? (dx < 0 ? 1 : 2) : (dz > 0 ? 3 : 4);
        // At the target itself the facing is kept.
        if (d > 0 && direction != c.getDirection()) c.setDirection(direction);
        hold(c);
        if (d <= s) {
            c.setX(x);
            c.setZ(z);
            return true;
        }
        // The step follows the straight line: dx 3, dz 4, d 5 and a step of 1 move the creature by
        // 0.6 and 0.8.
        c.setX(c.getX() + dx * s / d);
        c.setZ(c.getZ() + dz * s / d);
        return false;
    }
}
