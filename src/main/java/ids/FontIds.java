package ids;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class FontIds {
    private FontIds() {
    }

    public static final int badgeFont = com.welvelia.android.redmoncompte.R.font.badge_font;
}
