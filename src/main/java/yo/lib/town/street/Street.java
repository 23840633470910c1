/*
 * A Road whose randomiseZ picks a depth from z2 toward z1, never reaching z1 when the two differ.
 */
package yo.lib.town.street;

public class Street extends Road {
    public Street(float x1, float x2, float z1) {
        this(x1, x2, z1, Float.NaN);
    }

    public Street(float x1, float x2, float z1, float z2) {
        super(x1, x2, z1, z2);
    }

    public float randomiseZ() {
        return (float) (this.z2 + ((this.z1 - this.z2) * Math.random()));
    }
}
