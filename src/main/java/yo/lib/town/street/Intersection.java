package yo.lib.town.street;

/**
 * Where a street and an avenue cross; initMap resolves the indices into roads and a point.
 */
public class Intersection {
    public int streetIndex;
    public int avenueIndex;
    public Street street;
    public Avenue avenue;
    public float x;
    public float z;

    public Intersection(int streetIndex, int avenueIndex) {
        this.streetIndex = streetIndex;
        this.avenueIndex = avenueIndex;
    }

    public Road getOther(Road road) {
        // Any road other than the street gives the street, even a road that is not at this
        // crossing.
        return road == street ? avenue : street;
    }
}
