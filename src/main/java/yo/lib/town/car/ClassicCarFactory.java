package yo.lib.town.car;

import yo.lib.town.street.StreetLife;

/**
 * Builds cars at 0.06 to 0.1 vector px per ms: a ride then lasts the cars' average life of
 * about 15 s.
 */
public class ClassicCarFactory {
    private final StreetLife myHost;

    public ClassicCarFactory(StreetLife host) {
        myHost = host;
    }

    public Car randomise() {
        // The speed scales with the vector scale, so a ride takes the same time at any screen
        // size.
        return new Car(myHost, (float) (0.06 + 0.04 * Math.random()) * myHost.getVectorScale());
    }
}
