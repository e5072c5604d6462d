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

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int checkedColor = com.welvelia.android.redmoncompte.R.attr.checkedColor;
    public static final int normalColor = com.welvelia.android.redmoncompte.R.attr.normalColor;
}
