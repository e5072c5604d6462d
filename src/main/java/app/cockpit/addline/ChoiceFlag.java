/*
 * Two-valued choice whose constants each carry a fixed boolean: YES holds false and NO holds true,
 * read back through isGestion.
 */
package app.cockpit.addline;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChoiceFlag {
    YES(false),
    NO(true);
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final boolean isGestion;
    ChoiceFlag(boolean isGestion) {
        this.isGestion = isGestion;
    }
    public final boolean isGestion() {
        return isGestion;
    }
}
