package ids;

/**
 * Not final, so these are not compile-time constants and cannot be case labels.
 */
public abstract class AttrIds {
    public static int firstAttr = 0x7f0400d7;
    public static int secondAttr = 0x7f04011f;
    public static int thirdAttr = 0x7f040121;
    public static int fourthAttr = 0x7f0404c2;
    public static int fifthAttr = 0x7f040589;
    public static int sixthAttr = 0x7f04058b;
}
