/*
 * Builds the town scene and owns its wind and sound. doInit puts the sky on the root part and a
 * LandSeasonBook on the land part. The book holds the lake part, two towers, the second house
 * line, the crows and the street life. The street life holds the near parts: ground, first house
 * line, trees, cafe, monument, booth, lanterns, garlands, tree, snowman and the Halloween part.
 * The wind model and the optional sound controller are made in doInit, follow play changes in
 * doContentPlay, and are released in doDispose before the base class. The static addSmokePart
 * helper lets house parts attach chimney smoke.
 */
package yo.lib.landscape.town;

import yo.lib.effects.newyearTree.NewyearTreePart;
import yo.lib.landscape.town.firstLine.HouseLine1;
import yo.lib.landscape.town.secondLine.HouseLine2;
import yo.lib.landscape.town.street.TownStreetLife;
import yo.lib.sound.town.TownSoundController;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.AirCoveredPart;
import yo.lib.stage.landscape.parts.BirdsPart;
import yo.lib.stage.landscape.parts.HouseSmokePart;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.SnowmanPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;
import yo.lib.stage.util.DynamicWindModel;

public class TownLandscape extends Landscape {
    private TownSoundController mySoundController;
    /**
     * Multiplied by the vector scale in doInit to give pixelsPerMeter, which turns metre distances
     * into pseudoZ depth. For example, the new-year tree at 269 m gets about 269 × 3.967742 ≈
     * 1067.3 at vector scale 1.
     */
    public static final float PIXELS_PER_METER = 3.967742f;

    public static final float PARALLAX_DISTANCE = 400;
    /**
     * Crows are built at the same distance as the land parallax distance, 400.
     */
    private static final float DISTANCE_BIRDS = PARALLAX_DISTANCE;
    /**
     * The ground part spans these two depths, from 100 in front to 500 at the back.
     */
    public static final float DISTANCE_GROUND_FRONT = 100;
    private static final float DISTANCE_GROUND_BACK = 500;

    /**
     * Static and shared by every instance; while it is true, addSmokePart returns without adding
     * anything.
     */
    public static boolean DEBUG_DISABLE_SMOKE;

    private DynamicWindModel myWindModel;
    public TownStreetLife streetLife;
    public HouseLine1 houseLine1;
    public HouseLine2 houseLine2;
    private LandSeasonBook myLandSeasonBook;
    public ClassicSkyLandscapePart sky;

    public TownLandscape() {
        setParallaxFocalLength(1);
        setParallaxDistanceToLand(PARALLAX_DISTANCE);
        setParallaxRotationLandMaxShift(40, 10);
        setFlashScale(1.0666667f);
    }

    protected void doInit () {
        // Must run before the parts below, because the tree's and the snowman's pseudoZ are
        // computed from pixelsPerMeter.
        pixelsPerMeter = PIXELS_PER_METER * getVectorScale();

        myWindModel = new DynamicWindModel();
        myWindModel.setStageModel(getStageModel());
		// The wind starts in the landscape's current play state; later changes arrive through
		// doContentPlay.
		myWindModel.setPlay(isPlay());

        ClassicSkyLandscapePart sky = new ClassicSkyLandscapePart("sky", "land");
        myRootPart.add(sky);
        this.sky = sky;


        LandSeasonBook landSeasonBook = new LandSeasonBook("landSeasonBook");
        myLandSeasonBook = landSeasonBook;
        myLandPart.add(landSeasonBook);

        Ozerki ozerki = new Ozerki("ozerki");
        landSeasonBook.add(ozerki);

        Tower tv_tower = new Tower("tv_tower");
        landSeasonBook.add(tv_tower);

        Tower cell_tower = new Tower("cell_tower");
        landSeasonBook.add(cell_tower);

        TownStreetLife streetLife = new TownStreetLife("streetLife");
        landSeasonBook.add(streetLife);
        this.streetLife = streetLife;

        // The ground goes into the street life, not the season book, and is marked to take snow in
        // winter.
        AirCoveredPart fg = new AirCoveredPart ("ground", DISTANCE_GROUND_FRONT, DISTANCE_GROUND_BACK);
        fg.snowInWinter = true;
        streetLife.add(fg);

        this.houseLine2 = new HouseLine2("secondLine");
        landSeasonBook.add(houseLine2);

        this.houseLine1 = new HouseLine1();
        streetLife.add(houseLine1);

        Trees trees = new Trees();
        streetLife.add(trees);

        // Reads houseLine1.cafeHouse, so the first house line must be built before this line.
        CafePart cafePart = new CafePart("cafe", houseLine1.cafeHouse);
        streetLife.add(cafePart);

        Monument mon = new Monument("monument");
        streetLife.add(mon);

        Booth booth = new Booth("booth");
        streetLife.add(booth);

        streetLife.add(new Lanterns());

        BirdsPart birds = new BirdsPart(DISTANCE_BIRDS, "birds", "secondLine");
        birds.setParallaxDistance(Float.NaN);
        birds.birdType = "crow";
        landSeasonBook.add(birds);
        birds.setVectorHeight(150);

        streetLife.add(new Garlands());

        NewyearTreePart nyt = new NewyearTreePart(269, "newyearTree", "first_line_house_7");
        nyt.vectorX = 578;
        nyt.vectorY = 1085;
        // Depth comes from the same 269 m passed to the constructor, converted with
        // pixelsPerMeter.
        nyt.pseudoZ = 269 * pixelsPerMeter;

        streetLife.add(nyt);

        SnowmanPart snowman = new SnowmanPart("snowman", "booth");
        float snowmanDist = 206;
        snowman.vectorX = 608.45f;
        snowman.vectorY = 1160;
        // Distance 206 m gives pseudoZ of about 817.4 at vector scale 1; the snowman's scale also
        // follows the vector scale.
        snowman.pseudoZ = pixelsPerMeter * snowmanDist;
        snowman.setDistance(snowmanDist);
		snowman.scale = 0.6f * getVectorScale();
        streetLife.add(snowman);

        streetLife.add(new HalloweenPart());

        // The controller exists only when the stage has a sound manager, so doDispose and
        // doContentPlay null-check it.
        if (getStageModel().soundManager != null) {
            mySoundController = new TownSoundController(this.getStageModel(), myWindModel);
			mySoundController.setPlay(myIsContentPlay);
            mySoundController.start();
        }
    }

    protected void doDispose() {
        // The wind model is created unconditionally in doInit, so it is disposed here without a
        // null check.
        myWindModel.dispose();
        myWindModel = null;
        if (mySoundController != null) {
            mySoundController.dispose();
            mySoundController = null;
        }
        houseLine1 = null;
        houseLine2 = null;
        streetLife = null;
        super.doDispose();
    }

    @Override
    protected void doContentPlay(boolean value) {
        // After the base class handles the change, the same play flag goes to the wind and, if
        // present, the sound.
        super.doContentPlay(value);
        myWindModel.setPlay(value);
        if (mySoundController != null) {
            mySoundController.setPlay(value);
        }
    }

    /**
     * Makes a HouseSmokePart at the given depth, places it at (x, y) in the container, and adds
     * it. It does nothing while DEBUG_DISABLE_SMOKE is set.
     */
    public static void addSmokePart(LandscapePart container, float x, float y, float pseudoZ) {
        if (DEBUG_DISABLE_SMOKE) return;
        HouseSmokePart smoke = new HouseSmokePart(pseudoZ);
        smoke.setLocation(x, y);
        container.add(smoke);
    }

    public DynamicWindModel getWindModel() {
        return myWindModel;
    }

    public LandSeasonBook getLandSeasonBook() {
        return myLandSeasonBook;
    }
}
