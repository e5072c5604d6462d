package res;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int COCKPIT_LAYOUT = com.welvelia.android.redmoncompte.R.layout.cockpit_layout;
}
