/*
 * A first-line house that also holds the cafe room as a child part. The room starts 10 right of
 * the house and is half its width less 30 wide, e.g. width 195 gives 67.5.
 */
package yo.lib.landscape.town.firstLine;

public class CafeHouse extends House {
    private final CafeRoom myCafeRoom;

    public CafeHouse(String name, float x, float width) {
        super(name, x, width);
        myCafeRoom = new CafeRoom(x + 10, width / 2 - 30);
        add(myCafeRoom);
    }

    public CafeRoom getCafeRoom() {
        return myCafeRoom;
    }
}
