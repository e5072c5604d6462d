package app.monitor;

/**
 * Accepts every value a SIM reader list finds.
 */
public class AllowAllFilter implements ValueEquality {
    @Override
    public boolean matches(Object value, Object holder) {
        return true;
    }
}
