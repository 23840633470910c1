package yo.lib.town.creature;

import rs.lib.dragonBones.ArmatureFactoryCollection;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

/**
 * What a creature is built with: its street, landscape, test weather and skeletons.
 */
public class CreatureContext {
    /**
     * Nothing is filled in here; whoever builds the creature sets each field.
     */
    public StreetLife streetLife;
    public Landscape landscape;
    public Weather weather;
    public ArmatureFactoryCollection armatureFactoryCollection;

    public ArmatureFactoryCollection getArmatureFactoryCollection() {
        return armatureFactoryCollection;
    }
}
