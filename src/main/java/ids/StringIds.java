/*
 * Holds six non-final static int string ids, all literals in ascending order, and each can be
 * reassigned at run time.
 */
package ids;

public abstract class StringIds {
    public static int stringOne = 0x7f0604c2;
    public static int stringTwo = 0x7f06053e;
    public static int stringThree = 0x7f06054a;
    public static int stringFour = 0x7f06055a;
    public static int stringFive = 0x7f060589;
    public static int stringSix = 0x7f060593;
}
