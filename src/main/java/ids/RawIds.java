/*
 * Holds four non-final static int ids for raw resources, each a literal.
 */
package ids;

public abstract class RawIds {
    public static int rawOne = 0x7f0d0134;
    public static int rawTwo = 0x7f0d0135;
    public static int rawThree = 0x7f0d013a;
    public static int rawFour = 0x7f0d0140;
}
