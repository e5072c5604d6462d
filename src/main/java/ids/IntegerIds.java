/*
 * Holds a single non-final static int id, integerId, set to a literal.
 */
package ids;

public abstract class IntegerIds {
    public static int integerId = 0x7f05000c;
}
