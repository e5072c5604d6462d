/*
 * Provides one shared predicate that accepts every value, null included, through its public
 * instance.
 */
package app.field;

public final class AcceptAllPredicate implements FieldPredicate {
    public static final AcceptAllPredicate instance = new AcceptAllPredicate();

    private AcceptAllPredicate() {
    }

    @Override
    public boolean test(Object value) {
        return true;
    }
}
