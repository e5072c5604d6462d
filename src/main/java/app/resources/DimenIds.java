package app.resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int npsLogo = com.welvelia.android.redmoncompte.R.dimen.npsLogo;
}
