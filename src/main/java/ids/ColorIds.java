package ids;

/**
 * Not final, so these are not compile-time constants; switch case labels cannot use them.
 */
public abstract class ColorIds {
    public static int colorOne = 0x7f070404;
    public static int colorTwo = 0x7f070405;
    public static int colorThree = 0x7f070406;
    public static int colorFour = 0x7f070407;
    public static int colorFive = 0x7f070408;
    public static int colorSix = 0x7f070409;
    public static int colorSeven = 0x7f070432;
    public static int colorEight = 0x7f070436;
    public static int colorNine = 0x7f070438;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int snackbarBackground = com.welvelia.android.redmoncompte.R.color.snackbarBackground;
    public static final int tintSelector = com.welvelia.android.redmoncompte.R.color.tintSelector;
}
