package resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int bulletNegativeIcon = com.welvelia.android.redmoncompte.R.drawable.bullet_negative_icon;
    public static final int bulletPositiveIcon = com.welvelia.android.redmoncompte.R.drawable.bullet_positive_icon;
    public static final int collapsedIcon = com.welvelia.android.redmoncompte.R.drawable.collapsed_icon;
    public static final int expandedIcon = com.welvelia.android.redmoncompte.R.drawable.expanded_icon;
    public static final int infoCardIcon = com.welvelia.android.redmoncompte.R.drawable.info_card_icon;
}
