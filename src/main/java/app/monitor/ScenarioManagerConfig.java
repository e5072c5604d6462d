/*
 * Holds roaming settings and two insertion-ordered maps of ScenarioDefinition, one keyed by config
 * id and one by index. Lookups that find nothing return a ScenarioDefinition(-1) placeholder
 * instead of null.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Roaming configuration: enabled flag, roaming mode and two maps of scenario configurations.
 */
public class ScenarioManagerConfig implements Matchable {

    /**
     * Raw map. Lookups pass an int, which is boxed to Integer, so keys must be Integer for a
     * lookup to find them.
     */
    private final LinkedHashMap cellsByKey;
    private final LinkedHashMap cellsByIndex;
    private RoamingMode roamingMode;
    private final boolean enabled;
    private final boolean flagB;

    public ScenarioManagerConfig(boolean enabled, boolean flagB, RoamingMode roamingMode, LinkedHashMap cellsByKey, LinkedHashMap cellsByIndex) {
        this.enabled = enabled;
        this.flagB = flagB;
        this.roamingMode = roamingMode;
        this.cellsByKey = cellsByKey;
        this.cellsByIndex = cellsByIndex;
    }

    public LinkedHashMap getIndexedCells() {
        return cellsByIndex;
    }

    public ScenarioDefinition getCellByIndex(int index) {
        // A missing index gives a new ScenarioDefinition(-1) on every call, never null.
        return cellsByIndex.get(index) == null ? new ScenarioDefinition(-1) : (ScenarioDefinition) cellsByIndex.get(index);
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    /**
     * A missing id gives a fresh ScenarioDefinition(-1), as getCellByIndex does.
     */
    public ScenarioDefinition getCellById(int configId) {
        return cellsByKey.get(configId) != null ? (ScenarioDefinition) cellsByKey.get(configId) : new ScenarioDefinition(-1);
    }

    /**
     * Returns a new list in insertion order; changing the list leaves the map untouched.
     */
    public List<ScenarioDefinition> getIndexedCellList() {
        return new ArrayList<>(cellsByIndex.values());
    }

    public List<ScenarioDefinition> getCellList() {
        return new ArrayList<>(cellsByKey.values());
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        return false;
    }
}
