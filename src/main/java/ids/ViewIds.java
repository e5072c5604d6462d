/*
 * Holds fifteen non-final view ids as literal static ints, which code elsewhere can reassign. It
 * also holds one final id taken from the Material library's generated R.id class for the snackbar
 * text view. That id follows the library's resource build rather than a fixed number.
 */
package ids;

public abstract class ViewIds {
    public static int viewOne = 0x7f0a04bb;
    public static int viewTwo = 0x7f0a051f;
    public static int viewThree = 0x7f0a0520;
    public static int viewFour = 0x7f0a0521;
    public static int viewFive = 0x7f0a0522;
    public static int viewSix = 0x7f0a0528;
    public static int viewSeven = 0x7f0a052d;
    public static int viewEight = 0x7f0a052f;
    public static int viewNine = 0x7f0a0530;
    public static int viewTen = 0x7f0a0531;
    public static int viewEleven = 0x7f0a0532;
    public static int viewTwelve = 0x7f0a0539;
    public static int viewThirteen = 0x7f0a053a;
    public static int viewFourteen = 0x7f0a054e;
    public static int viewFifteen = 0x7f0a0551;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int snackbarText = com.google.android.material.R.id.snackbar_text;
}
