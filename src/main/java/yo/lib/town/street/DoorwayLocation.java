package yo.lib.town.street;

import yo.lib.landscape.town.firstLine.Door;

/**
 * A house door on a street, at the door's x on the street line.
 */
public class DoorwayLocation extends StreetLocation {
    public Door door;

    public DoorwayLocation(Door door, String name, Street road) {
        this.door = door;
        this.name = name;
        this.road = road;
        // The door's position is copied once, so a later change to the door does not move this
        // location.
        x = door.x;
        z = door.z;
    }
}
