/*
 * Holds two boolean flags fixed at construction. As a Matchable it matches anything and always
 * reports itself enabled.
 */
package app.monitor;

public class FeatureFlags implements Matchable {
    private final boolean flagA;
    private final boolean flagB;

    public FeatureFlags(boolean flagA, boolean flagB) {
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public boolean matches(Matchable other) {
        // Every other Matchable counts as a match, whatever its flags are.
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public boolean isFlagB() {
        return flagB;
    }
}
