/*
 * A named table with the chairs getChairPair searches for two free seats.
 */
package yo.lib.town.cafe;

import java.util.ArrayList;
import java.util.List;

public class CafeTable {
    public String name;
    public List<CafeChairLocation> chairs = new ArrayList<CafeChairLocation>();

    public CafeTable(String name) {
        this.name = name;
    }
}
