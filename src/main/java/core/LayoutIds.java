package core;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int fragment_common_clickable_row = com.welvelia.android.redmoncompte.R.layout.fragment_common_clickable_row;
    public static final int fragment_common_row = com.welvelia.android.redmoncompte.R.layout.fragment_common_row;
    public static final int view_toolbar = com.welvelia.android.redmoncompte.R.layout.view_toolbar;
}
