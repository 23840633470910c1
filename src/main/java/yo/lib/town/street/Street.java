package yo.lib.town.street;

public class Street extends Road {
    public Street(float a, float b, float z1) {
        this(a, b, z1, Float.NaN);
    }

    public Street(float a, float b, float z1, float z2) {
        super(a, b, z1, z2);
    }

    /**
     * Uniform z between z2 and z1.
     */
    public float randomiseZ() {
        return (float) (this.z2 + ((this.z1 - this.z2) * Math.random()));
    }
}
