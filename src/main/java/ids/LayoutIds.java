/*
 * Holds four non-final static int layout ids with consecutive literal values.
 */
package ids;

public abstract class LayoutIds {
    public static int layoutOne = 0x7f090007;
    public static int layoutTwo = 0x7f090008;
    public static int layoutThree = 0x7f090009;
    public static int layoutFour = 0x7f09000a;
}
