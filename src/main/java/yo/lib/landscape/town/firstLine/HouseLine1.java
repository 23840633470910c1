/*
 * Builds street 1's houses as child parts, each placed at its x and width in vector units; the
 * public fields expose each house and its door. Gaps: cafe house at 305 leaves 20 after house 2
 * ends at 285; house 4 at 580 leaves 80; house 5 at 870 leaves 30.
 */
package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/** The first line of houses along street 1; the gaps between them are the avenues. */
public class HouseLine1 extends LandscapePart {
    public final House house1, house2, house4, house5, house6;
    public final CafeHouse cafeHouse;

    public HouseLine1() {
        super("firstLine");
        add(house1 = new House("first_line_house_1", 0, 140));
        add(house2 = new House("first_line_house_2", 140, 145));
        add(cafeHouse = new CafeHouse("first_line_house_3", 305, 195));
        add(house4 = new House("first_line_house_4", 580, 260));
        add(house5 = new House("first_line_house_5", 870, 170));
        // House 5 ends at 1040 where house 6 starts, and house 6 ends at 1200, the art's full
        // width.
        add(house6 = new House("first_line_house_6", 1040, 160));
        add(new Balcony());
    }
}
