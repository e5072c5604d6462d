package resources;

/**
 * Drawable resource ids that the login SDK screens name through this holder; each forwards to the
 * drawable aapt builds from src/main/res.
 */
public final class AppIcons {
    private AppIcons() {
    }

    public static final int chevronRight = com.welvelia.android.redmoncompte.R.drawable.ic_arrow_right;
}
