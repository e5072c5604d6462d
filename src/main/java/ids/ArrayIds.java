/*
 * Holds one non-final static int id, arrayOne, set to a literal.
 */
package ids;

public abstract class ArrayIds {
    public static int arrayOne = 0x7f140333;
}
