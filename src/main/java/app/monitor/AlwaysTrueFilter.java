package app.monitor;

/**
 * Nothing is filtered by this implementation of {@link ValueEquality}
 */
public class AlwaysTrueFilter implements ValueEquality {

    @Override
    public boolean matches(Object entry, Object other) {
        // The casts run before accept. A non-null entry of the wrong type throws
        // ClassCastException even though the result is always true.
        return accept((Integer) entry, (PhoneInfoHolder) other);
    }

    public boolean accept(Integer networkType, PhoneInfoHolder details) {
        return true;
    }

}
