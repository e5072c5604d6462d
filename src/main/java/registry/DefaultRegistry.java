/*
 * A final, empty subclass of TimingAdvanceMapper that adds nothing to it.
 */
package registry;

public final class DefaultRegistry extends TimingAdvanceMapper {

    public DefaultRegistry() {
    }
}
