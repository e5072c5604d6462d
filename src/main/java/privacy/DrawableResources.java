package privacy;

/**
 * Drawable ids that the privacy code names through this holder (beside {@link StringResources});
 * each forwards to the resource aapt builds from src/main/res.
 */
public final class DrawableResources {
    private DrawableResources() {
    }

    public static final int icClose = com.welvelia.android.redmoncompte.R.drawable.ic_close;
    public static final int icExpand = com.welvelia.android.redmoncompte.R.drawable.expand_icon;
    public static final int icCollapse = com.welvelia.android.redmoncompte.R.drawable.collapse_icon;
    public static final int icLink = com.welvelia.android.redmoncompte.R.drawable.link_icon;
}
