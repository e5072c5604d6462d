package ids;

/**
 * Public and non-final, so any code can reassign these values.
 */
public abstract class StyleIds {
    public static int styleOne = 0x7f13001c;
    public static int styleTwo = 0x7f13084b;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int info = com.welvelia.android.redmoncompte.R.string.info;
}
