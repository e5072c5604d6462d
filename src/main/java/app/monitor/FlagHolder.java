/*
 * Immutable holder for one boolean fixed at construction.
 */
package app.monitor;

class FlagHolder {
    private final boolean enabled;

    FlagHolder(boolean enabled){
        this.enabled = enabled;
    }
    boolean getEnabled() {
        return enabled;
    }
}
