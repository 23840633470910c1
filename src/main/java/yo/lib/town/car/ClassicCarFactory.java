package yo.lib.town.car;

import yo.lib.town.street.StreetLife;

/**
 * Builds cars at 0.12 to 0.2 vector px per ms.
 */
public class ClassicCarFactory {
    private final StreetLife myHost;

    public ClassicCarFactory(StreetLife host) {
        myHost = host;
    }

    public Car randomise() {
        return new Car(myHost, (float) (0.12 + 0.08 * Math.random()) * myHost.getVectorScale());
    }
}
