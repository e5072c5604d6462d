package resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int snackbarText = com.welvelia.android.redmoncompte.R.color.snackbarText;
}
