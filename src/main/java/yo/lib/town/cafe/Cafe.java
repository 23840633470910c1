/*
 * Keeps the cafe's tables and chairs and answers the street scripts' questions about it. Each
 * added chair is also registered as a location of the host street life. The hour and the weather
 * are read on each call from the host landscape's stage model, so the answers follow the moment
 * without any stored state.
 */
package yo.lib.town.cafe;

import java.util.ArrayList;
import java.util.List;

import rs.lib.Range;

import yo.lib.landscape.town.firstLine.CafeRoom;
import yo.lib.model.weather.model.Weather;
import yo.lib.town.street.StreetLife;

/**
 * The street cafe: open 8 to 23, seats people outside when it is warm enough, busiest at lunch
 * and in the evening.
 */
public class Cafe {
    public Range stayRange = new Range(40000, 120000);
    private StreetLife myHost;
    private CafeRoom myRoom;
    private List<CafeTable> myTables = new ArrayList<CafeTable>();
    /**
     * Holds every chair, but getChairPair searches each table's own chair list, so a chair counts
     * for pairs only if it is also in its table's list.
     */
    private List<CafeChairLocation> myChairs = new ArrayList<CafeChairLocation>();

    public Cafe(StreetLife host) {
        myHost = host;
    }

    public void setRoom(CafeRoom room) {
        myRoom = room;
    }

    public void addTable(CafeTable table) {
        myTables.add(table);
    }

    public void addChair(CafeChairLocation chair) {
        myChairs.add(chair);
        myHost.addLocation(chair);
    }

    private float getHour() {
        return myHost.getLandscape().getStageModel().moment.getLocalRealHour();
    }

    public boolean isOpen() {
        float hour = getHour();
        // The upper bound is exclusive: 22.99 is open and 23.0 is closed.
        return hour >= 8 && hour < 23;
    }

    /**
     * Warm enough to sit outside: a feels-like temperature of 12 degrees or more.
     */
    public boolean isGoodWeather() {
        Weather weather = myHost.getLandscape().getStageModel().getWeather();
        // Without a provided temperature the answer is false, whatever the feels-like value.
        return weather.temperature.isProvided() && weather.feelsLikeTemperature.safeValue >= 12;
    }

    public float findCurrentExpectedDensity() {
        if (!isOpen()) return 0;
        float hour = getHour();
        // For example, 13.5 h gives 0.8, 15 h gives 0.4, and any closed hour has already returned
        // 0.
        return hour >= 12 && hour < 14 || hour >= 18 && hour < 21 ? 0.8f : 0.4f;
    }

    public int getChairCount() {
        return myChairs.size();
    }

    /**
     * Two free chairs at one table, or null.
     */
    public CafeChairLocation[] getChairPair() {
        // Tables are tried in the order they were added, and the first two free chairs in a
        // table's list are paired.
        for (CafeTable table : myTables) {
            List<CafeChairLocation> free = new ArrayList<CafeChairLocation>();
            for (CafeChairLocation chair : table.chairs) {
                if (!chair.isBusy()) free.add(chair);
            }
            if (free.size() >= 2) return new CafeChairLocation[]{free.get(0), free.get(1)};
        }
        return null;
    }

    public CafeChairLocation randomiseChair(boolean freeOnly) {
        List<CafeChairLocation> list = new ArrayList<CafeChairLocation>();
        for (CafeChairLocation chair : myChairs) {
            if (!freeOnly || !chair.isBusy()) list.add(chair);
        }
        // Each candidate is equally likely; the index stays below the size because Math.random is
        // below 1; the result is null when no chair qualifies.
        return list.isEmpty() ? null : list.get((int) (Math.random() * list.size()));
    }
}
