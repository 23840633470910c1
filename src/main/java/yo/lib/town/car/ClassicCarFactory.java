package yo.lib.town.car;

import yo.lib.town.street.StreetLife;

/**
 * Builds cars in one of six colours, at 0.12 to 0.2 vector px per ms.
 */
public class ClassicCarFactory {
    private static final int[] COLORS = {0xC62828, 0xF9A825, 0x2E7D32, 0x6A1B9A, 0xECEFF1, 0x37474F};
    private final StreetLife myHost;

    public ClassicCarFactory(StreetLife host) {
        myHost = host;
    }

    public Car randomise() {
        int color = COLORS[(int) (Math.random() * COLORS.length)];
        return new Car(myHost, color, (float) (0.12 + 0.08 * Math.random()) * myHost.getVectorScale());
    }
}
